/*
 * Closed set of loading phases; only Loading carries a progress value.
 */
package com.ixdalio.rx.compose.layout

sealed class LoadingState {
    data object Finished:LoadingState()
    data object Initializing:LoadingState()
   data class  Loading(val progress:Float):LoadingState()
}

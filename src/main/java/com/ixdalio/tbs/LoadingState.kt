/*
 * Describes the phases of a load: initializing, loading with a Float progress value, and finished.
 */
package com.ixdalio.tbs

sealed class LoadingState {
    data object Initializing : LoadingState()
    data class Loading(val progress: Float) : LoadingState()
    data object Finished : LoadingState()
}

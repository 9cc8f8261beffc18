package com.ixdalio.rx.compose.layout

import androidx.compose.runtime.Composable

// Composable lambdas of RXScaffold held as shared single instances
object ComposableSingletonsRXScaffoldKt {
    /**
     * One shared empty composable lambda. Calling it emits no UI.
     */
    internal val emptyContent: @Composable () -> Unit = {}
}

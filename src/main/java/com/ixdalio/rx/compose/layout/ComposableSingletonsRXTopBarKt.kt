/*
 * Holds the top bar's back icon as one shared composable lambda, so each use reuses the same
 * instance.
 */
package com.ixdalio.rx.compose.layout

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ixdalio.qx.R

// Composable lambdas of RXTopBar held as shared single instances
object ComposableSingletonsRXTopBarKt {
    /**
     * Draws the back drawable tinted white, with a null content description.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_back),
            contentDescription = null,
            tint = Color.White)
    }
}

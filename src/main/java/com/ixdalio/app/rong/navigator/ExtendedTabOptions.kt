/*
 * Holds the two icon painters for a tab: a normal one and a checked one.
 */
package com.ixdalio.app.rong.navigator

import androidx.compose.ui.graphics.painter.Painter

data class ExtendedTabOptions(
	val iconNormal: Painter,
	val iconChecked: Painter
)

package com.ixdalio.course.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * No-op composable; renders nothing wherever a content slot is required.
 */
val emptyContent: @Composable () -> Unit = {}

/**
 * Same no-op, but callable inside a RowScope slot.
 */
val emptyRowSlot: @Composable (RowScope.() -> Unit) = {}

val emptyRowSlotTwo: @Composable (RowScope.() -> Unit) = {}

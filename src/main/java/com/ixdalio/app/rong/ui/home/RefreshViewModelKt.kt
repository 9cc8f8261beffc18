/*
 * Composition local that defaults to a new RefreshViewModel when no provider supplies one.
 */
@file:JvmName("RefreshViewModelKt")

package com.ixdalio.app.rong.ui.home

import androidx.compose.runtime.compositionLocalOf

val LocalRefreshViewModel = compositionLocalOf{ RefreshViewModel() }

/*
 * Composition local that defaults to a new VideoViewModel when no provider supplies one.
 */
@file:JvmName("LocalVideoViewModelKt")

package com.ixdalio.app.rong.ui.home

import androidx.compose.runtime.compositionLocalOf

val LocalVideoViewModel = compositionLocalOf{ VideoViewModel() }

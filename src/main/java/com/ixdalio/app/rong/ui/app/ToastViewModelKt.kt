/*
 * Creates one shared ToastViewModel when this file class loads, outside any ViewModelStore.
 */
@file:JvmName("ToastViewModelKt")

package com.ixdalio.app.rong.ui.app

val toastViewModel = ToastViewModel()

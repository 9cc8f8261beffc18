@file:JvmName("AppConfigViewModelKt")

package com.ixdalio.app.rong.ui.app

/**
 * 应用配置
 */
val appConfigViewModel = AppConfigViewModel()

@file:JvmName("ScanKitKt")

package com.ixdalio.scankit

import android.app.Activity
import android.content.Intent
import com.google.zxing.client.android.CaptureActivity

/**
 * 用于 Activity 注册结果的 Generic Activity Result API。使用方式如下：
 *
 * ```kotlin
 * registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {/* todo */}.launch(activity.createScanIntent())
 * ```
 */
fun Activity.createScanIntent() = Intent(this, CaptureActivity::class.java)

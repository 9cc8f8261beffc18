/*
 * Restores an activity's saved screen orientation when the Compose effect that returned this
 * result is disposed.
 */
package com.ixdalio.course.info

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult

/**
 * 屏幕方向恢复类，用于在组件销毁时恢复屏幕原始方向
 *
 * @property activity 目标 Activity
 * @property originalOrientation 原始屏幕方向
 */
class OrientationRestore(
    private val activity: Activity,
    private val originalOrientation: Int
) : DisposableEffectResult {
    override fun dispose() {
        activity.requestedOrientation = originalOrientation
    }
}

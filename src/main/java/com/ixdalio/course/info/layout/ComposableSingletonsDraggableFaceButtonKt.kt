/*
 * Holds one stored composable lambda that only renders CameraButton.
 */
package com.ixdalio.course.info.layout

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDraggableFaceButtonKt {
    val cameraButton: @Composable () -> Unit = {
        CameraButton()
    }
}

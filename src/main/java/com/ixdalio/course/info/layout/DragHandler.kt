/*
 * Moves a draggable element by adding each drag delta to the shared x and y offset states. It
 * calls goToSide when the drag ends or is cancelled.
 */
package com.ixdalio.course.info.layout

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class DragHandler(
    private val goToSide: () -> Unit,
    private val x: MutableFloatState,
    private val y: MutableFloatState
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Both end and cancel call goToSide, so it runs however the gesture stops.
        detectDragGestures(
            onDragEnd = goToSide,
            onDragCancel = goToSide
        ) { _, dragAmount ->
            x.floatValue = x.floatValue + dragAmount.x
            y.floatValue = y.floatValue + dragAmount.y
        }
    }
}

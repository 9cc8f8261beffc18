/*
 * Loads the face-tip setting into a checkbox state, storing its inverse.
 */
package com.ixdalio.course.info.layout

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixdalio.course.face.FaceSetting

suspend fun loadFaceTipState(
    context: Context,
    checked: MutableState<Boolean>
) {
    with(FaceSetting) { context.isShowFaceTipDialog {
        // Checked means the tip is not shown.
        checked.value = it.not()
    } }
}

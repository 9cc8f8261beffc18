package com.ixdalio.course.info.layout

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixdalio.course.face.FaceSetting

/**
 * The checkbox means "don't show again", so it holds the inverse of the show-dialog setting.
 */
suspend fun showFaceTipDialog(
    context: Context,
    checked: MutableState<Boolean>
) {
    FaceSetting.isShowFaceTipDialog(context) {
        checked.value = it.not()
    }
}

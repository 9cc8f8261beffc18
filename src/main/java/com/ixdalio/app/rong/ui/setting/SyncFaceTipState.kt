/*
 * Copies the face tip dialog setting from FaceSetting into Compose state, so the UI recomposes
 * with each value the callback delivers.
 */
package com.ixdalio.app.rong.ui.setting

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixdalio.course.face.FaceSetting

internal suspend fun syncFaceTipState(context: Context, isShowFaceTipDialog: MutableState<Boolean>) {
    with(FaceSetting) { context.isShowFaceTipDialog {
        isShowFaceTipDialog.value = it
    } }
}

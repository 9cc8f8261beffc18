package com.ixdalio.app.rong.ui.setting

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixdalio.course.face.FaceSetting

internal suspend fun loadShowFaceTipDialog(context: Context, isShowFaceTipDialog: MutableState<Boolean>) {
    // isShowFaceTipDialog is updated only from inside the callback, not from a return value.
    FaceSetting.isShowFaceTipDialog(context) {
        isShowFaceTipDialog.value = it
    }
}

/*
 * Stores whether the face tip dialog shows, using FaceSetting's Context extension; suspends until
 * it returns.
 */
package com.ixdalio.app.rong.ui.setting

import android.content.Context
import com.ixdalio.course.face.FaceSetting

internal suspend fun saveFaceTipVisible(context: Context, isShow: Boolean) {
    with(FaceSetting) { context.updateFaceTipDialogSetting(isShow) }
}

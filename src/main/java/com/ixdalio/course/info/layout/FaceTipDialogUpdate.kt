package com.ixdalio.course.info.layout

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixdalio.course.face.FaceSetting

/**
 * Writes the checkbox's inverse, matching the inversion applied in loadFaceTipState.
 */
suspend fun saveFaceTipChoice(
    context: Context,
    checked: MutableState<Boolean>
) {
    /**提示框 checkbox 选择了 就不提示， 故和 FaceSetting 中的相反*/
    with(FaceSetting) { context.updateFaceTipDialogSetting(checked.value.not()) }
}

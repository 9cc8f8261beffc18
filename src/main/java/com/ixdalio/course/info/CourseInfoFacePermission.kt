/*
 * Requests camera permission for face verification and, once the permission check's callback runs,
 * shows the face button and dispatches a play action for the ready video.
 */
package com.ixdalio.course.info

import android.content.Context
import com.ixdalio.kit.permissions.Permission
import com.ixdalio.kit.permissions.Permissions
import com.ixdalio.tool.context.findComponentActivity

/**
 * 检查人脸视频校验所需的权限（相机）
 *
 * @param context Android 上下文
 * @param screenModel 课程信息页面的 Screen Model，用于播放视频
 * @param state 当前视频信息状态
 * @param onShowButton 控制人脸按钮显示状态
 */
fun faceCheck(
    context: Context,
    screenModel: CourseInfoScreenModel,
    state: VideoInfoUiState.ReadyForFace,
    onShowButton: (Boolean) -> Unit
) {
    val activity = context.findComponentActivity()
    val permissions = arrayListOf(
        Permission(
            "android.permission.CAMERA",
            "相机：用于课程学习中的人脸核验"
        )
    )
    // The lambda runs only from the permission check's callback, so nothing happens here if it is
    // not invoked.
    Permissions.checkPermissions(activity, permissions) {
        onShowButton(true)
        screenModel.dispatch((CourseInfoAction.PlayVideo(state.info)))
    }
}

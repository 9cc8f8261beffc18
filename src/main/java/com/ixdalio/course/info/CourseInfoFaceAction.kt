/*
 * Closed set of face-capture actions for a course: photo requests and results tied to a list
 * position, a base64 face upload against a plan, and two payload-free signals.
 */
package com.ixdalio.course.info

import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.course.info.model.CourseCaptureRecord

/**
 * Being sealed, a when over these actions can be exhaustive without an else branch.
 */
sealed interface CourseInfoFaceAction {

    data class TakePhoto(val info: VideoInfoWrapper, val position: Int) : CourseInfoFaceAction

    data class TakePhotoResult(val videoInfoWrapper: VideoInfoWrapper, val position: Int, val record: CourseCaptureRecord) : CourseInfoFaceAction

    data class UploadFace(
        val courseInfo: CourseInfo,
        val planId: String,
        val videoInfo: VideoInfoWrapper,
        val position: Int,
        val base64Image: String
    ) : CourseInfoFaceAction

    data object PhotoReady : CourseInfoFaceAction

    data object HideResultDialog : CourseInfoFaceAction
}

/*
 * Defines the closed set of actions for the course info screen. Singleton variants carry no data.
 * The data class variants carry the section, video, flag, percentage, message or saved progress
 * that the action needs. Because the interface is sealed, an exhaustive `when` over it needs no
 * else branch.
 */
package com.ixdalio.course.info

import com.ixdalio.app.service.course.model.CourseChapter

sealed interface CourseInfoAction {

    /**
     * Declared as a `data object`, so each parameterless action prints as its own name and
     * compares equal only to itself.
     */
    data object GetCourseInfo: CourseInfoAction
    data class GetVideo(val section: CourseChapter): CourseInfoAction
    data class GetDownloadVideo(val videoInfo: VideoInfoWrapper): CourseInfoAction
    data object PauseVideo: CourseInfoAction
    data object AddToTrolley: CourseInfoAction
    data object RemoveCourse: CourseInfoAction
    data class BuyCourse(val duplicate: Boolean): CourseInfoAction
    data class ShowProgress(val progressPercent: Float): CourseInfoAction
    data class ShowProgressErrorDialog(val message: String): CourseInfoAction
    data object HideOfflineDialog: CourseInfoAction
    data class PlayVideo(val info: VideoInfoWrapper): CourseInfoAction
    data class ShowVideoError(val message: String): CourseInfoAction
    data object HideProgressMessage: CourseInfoAction
    data class SaveProgress(val sectionId: String, val progress: Int): CourseInfoAction
    data object HideResultDialog: CourseInfoAction

}

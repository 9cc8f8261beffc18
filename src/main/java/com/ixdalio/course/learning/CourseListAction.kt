/*
 * The set of requests the course list screen can send: changing the study-state or year filter,
 * loading the year tags, adding a plan's course to the trolley and closing the add-result dialog.
 */
package com.ixdalio.course.learning

import com.ixdalio.app.service.course.model.StudyState
import com.ixdalio.app.service.course.model.TrainingYear

sealed interface CourseListAction {
    /**
     * 设置课程列表状态
     */
    data class SwitchStudyState(val state: StudyState) : CourseListAction

    /**
     * 切换年度
     */
    data class SwitchYear(val year: TrainingYear) : CourseListAction

    /**
     * 获取全部年度标签
     */
    data object GetTrainingYear : CourseListAction

    /**
     * 添加到购物车
     */
    data class AddToTrolley(val planId: String, val courseId: String) : CourseListAction

    /**
     * 关闭加入结果弹窗
     */
    data object HideResultDialog : CourseListAction
}

package com.ixdalio.course.info

import com.ixdalio.app.service.course.model.CourseInfo

/**
 * 课程信息页面 UI 状态
 */
sealed interface CourseInfoUiState {
    /**
     * 加载中状态
     */
    data object Loading : CourseInfoUiState

    /**
     * 加载成功状态
     *
     * @property info 课程详细信息
     */
    data class Success(val info: CourseInfo) : CourseInfoUiState

    /**
     * 加载失败状态
     *
     * @property message 错误信息
     */
    data class Error(val message: String) : CourseInfoUiState
}

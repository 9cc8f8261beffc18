/*
 * Sealed set of screen states; Loading and Close carry no data, Error holds a message.
 */
package com.ixdalio.course.plan.select

import com.ixdalio.app.service.course.model.CourseCategory
import com.ixdalio.app.service.course.model.CourseInfo

sealed interface IntelligentScreenUiState {
    data object Loading : IntelligentScreenUiState
    data object Close : IntelligentScreenUiState
    data class Error(val message: String) : IntelligentScreenUiState
    /**
     * Categories and courses are separate states, each holding only its own list.
     */
    data class CategorySuccess(val list: List<CourseCategory>) : IntelligentScreenUiState
    data class CourseSuccess(val list: List<CourseInfo>) : IntelligentScreenUiState
}

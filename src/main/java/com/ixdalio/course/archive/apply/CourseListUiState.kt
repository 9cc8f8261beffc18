/*
 * Load states for the list of courses that can be picked for an archive application.
 */
package com.ixdalio.course.archive.apply

import com.ixdalio.app.service.course.model.ApplyArchiveCourseInfo

sealed interface CourseListUiState {

  data object Idle : CourseListUiState

  data object Loading : CourseListUiState

  /**
   * The list may be empty and still count as success.
   */
  data class Success(val list: List<ApplyArchiveCourseInfo>) : CourseListUiState

  data class Error(val message: String) : CourseListUiState

}

/*
 * Either hides the download dialog or shows it for one wrapped course's download information.
 */
package com.ixdalio.course.info

import com.ixdalio.course.download.model.DownloadCourseInfoWrapper

sealed interface DownloadDialogUiState {
    data object Hide : DownloadDialogUiState
    data class Show(val courseInfo: DownloadCourseInfoWrapper) : DownloadDialogUiState
}

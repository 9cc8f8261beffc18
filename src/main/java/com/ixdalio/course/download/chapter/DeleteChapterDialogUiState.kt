/*
 * Describes the dialog as either hidden, or shown with its sections in Show.
 */
package com.ixdalio.course.download.chapter

import com.ixdalio.course.download.database.SectionEntity

sealed interface DeleteChapterDialogUiState {
    data object Hide : DeleteChapterDialogUiState
    data class Show(
        val data: List<SectionEntity>,
    ) : DeleteChapterDialogUiState
}

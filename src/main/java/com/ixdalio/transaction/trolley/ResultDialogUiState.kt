package com.ixdalio.transaction.trolley

import com.ixdalio.app.service.course.model.ResultDialog

/**
 * 描述： 对话框UIState
 *
 */
sealed interface ResultDialogUiState {
    /** 显示 */
    data class Show(val dialog: ResultDialog) : ResultDialogUiState

    /** 隐藏 */
    data object Hide : ResultDialogUiState
}

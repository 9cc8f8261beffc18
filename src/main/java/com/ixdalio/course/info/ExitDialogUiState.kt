package com.ixdalio.course.info

/**
 * 退出对话框 UI 状态
 */
sealed interface ExitDialogUiState {
    /**
     * 显示状态
     */
    data object Show : ExitDialogUiState

    /**
     * 隐藏状态
     */
    data object Hide : ExitDialogUiState
}

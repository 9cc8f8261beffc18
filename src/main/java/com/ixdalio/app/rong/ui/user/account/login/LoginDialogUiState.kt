/*
 * Closed set of login dialog states, where Hide shows no dialog and each other state carries what
 * its dialog displays.
 */
package com.ixdalio.app.rong.ui.user.account.login

import com.ixdalio.app.service.verification.model.PuzzleInfo

/**
 * 对话框状态
 */
sealed interface LoginDialogUiState {

    /** 显示错误提示 */
    data class ShowError(val message: String) : LoginDialogUiState

    /** 显示验证拼图 */
    data class Puzzle(val puzzleInfo: PuzzleInfo) : LoginDialogUiState

    /** 显示协议内容 */
    data class Protocol(val target: LoginProtocolTarget) : LoginDialogUiState

    data object Hide : LoginDialogUiState
}

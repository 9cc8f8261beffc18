/*
 * Holds the platform list state as exactly one of: loading, an error with its message, or a loaded
 * list.
 */
package com.ixdalio.app.rong.ui.user.platform.change

import com.ixdalio.app.service.platform.model.PlatformInfo

sealed class PlatformUiState {

    data object Loading : PlatformUiState()
    data class Error(val message: String) : PlatformUiState()
    data class Success(
        val platform: List<PlatformInfo>
    ) : PlatformUiState()

}

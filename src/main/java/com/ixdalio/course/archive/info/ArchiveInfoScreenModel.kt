/*
 * Loads and refreshes one archive's info: dispatch turns each action into a coroutine on
 * screenModelScope, and every outcome is emitted into one StateFlow the screen observes. An
 * organization update goes Loading, then the service update, then a fresh load that ends in
 * Success or Error.
 */
package com.ixdalio.course.archive.info

import android.util.Log

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.ixdalio.app.service.course.ArchiveService

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ArchiveInfoScreenModel : ScreenModel {
    private val archiveService = ArchiveService()

    /**
     * Starts at Loading, so observers see loading until the first load finishes; only this class
     * emits into it.
     */
    private val _archiveInfoUiState: MutableStateFlow<ArchiveInfoUiState> =
        MutableStateFlow(ArchiveInfoUiState.Loading)
    val archiveInfoUiState: StateFlow<ArchiveInfoUiState> = _archiveInfoUiState.asStateFlow()

    override fun onDispose() {
        super.onDispose()
    }

    /**
     * Returns at once; each action launches its own coroutine.
     */
    fun dispatch(action: ArchiveInfoAction) {
        when (action) {
            is ArchiveInfoAction.GetArchiveList -> getArchiveList(action.archiveId)
            is ArchiveInfoAction.UpdateOrganization -> updateOrganization(action.archiveId)
        }
    }

    private fun getArchiveList(archiveId: String) {
        screenModelScope.launch {
            try {
                val info = archiveService.archiveInfo(archiveId)
                _archiveInfoUiState.emit(ArchiveInfoUiState.Success(info))
            } catch (e: Exception) {
                Log.d(TAG, "getArchiveList: ", e)
                // A null exception message falls back to a fixed load-failure text.
                _archiveInfoUiState.emit(ArchiveInfoUiState.Error(e.message ?: "档案列表获取失败"))
            }
        }
    }

    @Suppress("SpellCheckingInspection")
    private fun updateOrganization(archiveId: String) {
        screenModelScope.launch {
            // Only update-call failures reach this catch; the reload runs in its own coroutine and
            // handles its own errors.
            try {
                _archiveInfoUiState.emit(ArchiveInfoUiState.Loading)
                archiveService.updateOrganization(archiveId)
                // Reload the archive so the updated organization is shown
                getArchiveList(archiveId)
            } catch (e: Exception) {
                Log.d(TAG, "updateOrganization: ", e)
                _archiveInfoUiState.emit(ArchiveInfoUiState.Error(e.message ?: "档案信息更新失败"))
            }
        }
    }

    companion object {
        private const val TAG = "ArchiveListScreenModel"
    }
}

/*
 * Turns screen actions into ArchiveService calls and publishes the results as two separate state
 * flows, one for the archive list and one for the certificate dialog. Each dispatched action
 * starts its own coroutine in screenModelScope, so calls run independently and are not ordered
 * against each other. The list state starts at Loading and the dialog state starts at Hide.
 * Failures are logged and become Error states that carry the exception message or a fixed fallback
 * text.
 */
package com.ixdalio.course.archive.list

import android.util.Log

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.ixdalio.app.service.course.ArchiveService

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class ArchiveListScreenModel : ScreenModel {

    companion object {
        private const val TAG = "ArchiveListScreenModel"
    }

    private val archiveService = ArchiveService()

    /**
     * Nothing sets Loading again, so a repeated GetArchiveList leaves the previous Success or
     * Error in place until the new call finishes.
     */
    private val _archiveListUiState = MutableStateFlow<ArchiveListUiState>(ArchiveListUiState.Loading)
    val archiveListUiState: StateFlow<ArchiveListUiState> = _archiveListUiState.asStateFlow()

    private val _certificateDialogUiState = MutableStateFlow<CertificateDialogUiState>(CertificateDialogUiState.Hide)
    val certificateDialogUiState: StateFlow<CertificateDialogUiState> = _certificateDialogUiState.asStateFlow()

    override fun onDispose() {
        super.onDispose()
    }

    fun dispatch(action: ArchiveListAction) {
        when (action) {
            is ArchiveListAction.GetArchiveList -> getArchiveList()
            is ArchiveListAction.ViewCertificate -> viewCertificate(action.archiveId)
            is ArchiveListAction.HideDialog -> {
                // Hide is emitted inside a coroutine because emit is a suspend call and dispatch
                // is not.
                screenModelScope.launch {
                    _certificateDialogUiState.emit(CertificateDialogUiState.Hide)
                }
            }
        }
    }

    /**
     * 获取档案列表
     */
    private fun getArchiveList() {
        screenModelScope.launch {
            try {
                val archiveList = archiveService.getArchiveList()
                _archiveListUiState.emit(ArchiveListUiState.Success(archiveList))
            } catch (e: Exception) {
                Log.d(TAG, "getArchiveList: ", e)
                _archiveListUiState.emit(ArchiveListUiState.Error(e.message ?: "档案列表获取失败"))
            }
        }
    }

    /**
     * 查看证书
     */
    private fun viewCertificate(archiveId: String) {
        screenModelScope.launch {
            try {
                val viewCertificate = archiveService.viewCertificate(archiveId)
                _certificateDialogUiState.emit(CertificateDialogUiState.Show(viewCertificate))
            } catch (e: Exception) {
                Log.d(TAG, "viewCertificate: ", e)
                _certificateDialogUiState.emit(CertificateDialogUiState.Error(e.message ?: "查看证书获取失败"))
                // The Error state lasts one second before Hide. A Show emitted by another dispatch
                // during that second is still overwritten by this Hide.
                delay(1.seconds)
                _certificateDialogUiState.emit(CertificateDialogUiState.Hide)
            }
        }
    }
}

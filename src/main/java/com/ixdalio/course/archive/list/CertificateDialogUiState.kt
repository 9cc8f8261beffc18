/*
 * Describes the certificate dialog: hidden, showing a fetched certificate, or briefly showing an
 * error message.
 */
package com.ixdalio.course.archive.list

import com.ixdalio.app.service.course.model.ViewCertificate

sealed interface CertificateDialogUiState {
    data object Hide: CertificateDialogUiState
    data class Show(val dialog: ViewCertificate) : CertificateDialogUiState
    data class Error(val message: String) : CertificateDialogUiState
}

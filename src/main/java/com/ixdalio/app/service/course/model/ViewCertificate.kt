/*
 * Holds serializable certificate links plus an optional result dialog, and omitted URLs decode as
 * empty strings.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class ViewCertificate(
    val dialog: ResultDialog? = null,
    val downloadUrl: String = "",
    val viewUrl: String = ""
)

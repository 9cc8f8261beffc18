/*
 * Serializable action payload whose fields all have defaults, so missing JSON keys decode as empty
 * strings or false.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class ResultDialogActionData(
    val courseId: String = "",
    val id: String = "",
    val orderNumber: String = "",
    val planId: String = "",
    val url: String = "",
    val force: Boolean = false,
)

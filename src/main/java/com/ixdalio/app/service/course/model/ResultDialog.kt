/*
 * Serializable dialog with a title, content text and actions; each field defaults to empty when
 * absent.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class ResultDialog(
    val actions: List<ResultDialogAction> = emptyList(),
    val content: String = "",
    val title: String = "",
)

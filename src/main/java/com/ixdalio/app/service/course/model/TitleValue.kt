/*
 * Holds a title and its value string, both empty by default, for kotlinx serialization.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class TitleValue(
    val title: String = "",
    val value: String = ""
)

/*
 * Pairs a value string with a message string, and either field decodes as an empty string when
 * missing.
 */
package com.ixdalio.app.service.app.model

import kotlinx.serialization.Serializable

@Serializable
data class RegularConfigItem(
    val message: String = "",
    val value: String = "",
)

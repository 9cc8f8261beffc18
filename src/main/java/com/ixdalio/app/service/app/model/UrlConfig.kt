/*
 * Holds seven string settings, all defaulting to empty, in a data class that kotlinx.serialization
 * can encode and decode.
 */
package com.ixdalio.app.service.app.model

import kotlinx.serialization.Serializable

/**
 * The defaults let decoding succeed when any of these fields is absent from the input.
 */
@Serializable
data class UrlConfig(
    val evaluate: String = "",
    val exam: String = "",
    val message: String = "",
    val privacyPolicy: String = "",
    val profile: String = "",
    val userAgreement: String = "",
    val consultation: String = "",
)

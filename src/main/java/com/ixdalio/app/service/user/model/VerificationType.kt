/*
 * Verification kinds for login; SerialName fixes each constant's serialized string, which value
 * repeats.
 */
package com.ixdalio.app.service.user.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class VerificationType(val value: String) {
    @SerialName("puzzle") Puzzle("puzzle"),
    @SerialName("face") Face("face")
}

/*
 * Serializable pair of background and piece strings, both defaulting to empty.
 */
package com.ixdalio.app.service.verification.model

import kotlinx.serialization.Serializable

@Serializable
data class PuzzleInfo(
    val background: String = "",
    val piece: String = ""
)

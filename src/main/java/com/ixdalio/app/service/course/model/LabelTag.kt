/*
 * Holds a tag's unsigned colors with icon, text and value strings.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding fill absent fields with zero or empty.
 */
@Serializable
data class LabelTag(
    val background: UInt = 0u,
    val color: UInt = 0u,
    val icon: String = "",
    val text: String = "",
    val value: String = "",
) : java.io.Serializable

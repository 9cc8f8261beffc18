/*
 * Holds a serializable time and an optional verification type, and fields missing from input
 * decode as 0 and null.
 */
package com.ixdalio.app.service.course.model

import com.ixdalio.app.service.user.model.VerificationType
import kotlinx.serialization.Serializable

@Serializable
data class VideoVerification(
    val time: Int = 0,
    val type: VerificationType? = null
)

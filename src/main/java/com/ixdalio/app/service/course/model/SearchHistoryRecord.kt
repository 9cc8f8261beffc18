/*
 * Holds a serializable record pairing a text string with a Long time value.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchHistoryRecord(
    val text:String,
    val time:Long
)

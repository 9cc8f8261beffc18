/*
 * Serializable generic wrapper holding a count, an item list and a message, each defaulting when
 * absent.
 */
package com.ixdalio.app.service

import kotlinx.serialization.Serializable

@Serializable
data class DataList<T : Any>(
    val count: Int = 0,
    val list: List<T> = emptyList(),
    val message: String = ""
)

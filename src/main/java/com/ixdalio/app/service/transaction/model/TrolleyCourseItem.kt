/*
 * Serializable all-string course entry with id, cover, hour, name and price; empty defaults let
 * decoding accept missing keys.
 */
package com.ixdalio.app.service.transaction.model

import kotlinx.serialization.Serializable

@Serializable
data class TrolleyCourseItem(
    val courseId: String = "",
    val cover: String = "",
    val hour: String = "",
    val name: String = "",
    val price: String = ""
)

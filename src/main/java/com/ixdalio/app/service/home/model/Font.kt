/*
 * Serializable font size and weight; both fields are mutable and can change after construction.
 */
package com.ixdalio.app.service.home.model

import kotlinx.serialization.Serializable

@Serializable
data class Font(
    var size: Int,
    var weight: Int
)

/*
 * Serializable border with an unsigned color value, defaulting to zero, and a width.
 */
package com.ixdalio.app.service.home.model

import kotlinx.serialization.Serializable

@Serializable
data class Border(
	val color: UInt = 0U,
	val width: Int
) {
}

/*
 * Serializable shadow holding color, x, y and radius integers, all fixed once constructed.
 */
package com.ixdalio.app.service.home.model

import kotlinx.serialization.Serializable

@Serializable
data class Shadow(
    val color: Int,
    val x: Int,
    val y: Int,
    val radius: Int,
)

/*
 * Serializable hint, label, optional RegularConfigItem and required flag; every property has a
 * default, so decoding accepts missing keys.
 */
package com.ixdalio.app.service.course.model

import com.ixdalio.app.service.app.model.RegularConfigItem
import kotlinx.serialization.Serializable

@Serializable
data class HourFilter(
    val hint: String = "",
    val label: String = "",
    val regular: RegularConfigItem? = null,
    val required: Boolean = false,
)

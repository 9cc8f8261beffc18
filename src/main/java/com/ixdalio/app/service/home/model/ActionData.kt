/*
 * Holds serializable action fields that default to null, or false for refresh, so absent keys
 * still decode.
 */
package com.ixdalio.app.service.home.model

import kotlinx.serialization.Serializable

@Serializable
data class ActionData(
    var id: String? = null,
    var planId: String? = null,
    var courseId: String? = null,
    var url: String? = null,
    var orderNumber: String? = null,
    var refresh: Boolean = false

)

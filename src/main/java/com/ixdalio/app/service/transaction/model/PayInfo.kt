/*
 * Serializable payment payload whose defaults let kotlinx decoding accept JSON that omits any
 * field.
 */
package com.ixdalio.app.service.transaction.model

import kotlinx.serialization.Serializable

@Serializable
data class PayInfo(
    val expire : Int = 0,
    val interval : Int = 0,
    val urlSchemeForA : String = "",
    val urlSchemeForW : String = "",
    val value : String = ""
)

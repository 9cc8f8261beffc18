/*
 * Groups three optional RegularConfigItem entries that can be serialized; any entry missing when
 * decoding stays null.
 */
package com.ixdalio.app.service.app.model

import kotlinx.serialization.Serializable

@Serializable
data class RegularConfig(
    val password: RegularConfigItem? = null,
    val phoneNumber: RegularConfigItem? = null,
    val taxpayerNumber: RegularConfigItem? = null,
)

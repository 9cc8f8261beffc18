/*
 * Sealed contract pairing a NetworkConfig with a name; implementations must sit in this package
 * and module.
 */
package com.ixdalio.app.service

import com.ixdalio.kit.network.NetworkConfig

sealed interface Env {

    val config: NetworkConfig

    val name: String
}

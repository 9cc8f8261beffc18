/*
 * Abstract settings that a subclass supplies: a required base URL and optional client plugins,
 * which are empty by default.
 */
package com.ixdalio.kit.network

abstract class NetworkConfig {
    abstract val baseUrl: String
    open fun clientPlugins(): List<*> = emptyList<Any>()
}

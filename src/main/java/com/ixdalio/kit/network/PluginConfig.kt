package com.ixdalio.kit.network

import io.ktor.client.plugins.HttpClientPlugin

/**
 * Binds a configuration block to a plugin, so that a plugin handed over in a list (see
 * NetworkConfig.clientPlugins) is installed with that configuration.
 */
fun <C : Any, P : Any> config(plugin: HttpClientPlugin<C, P>, block: C.() -> Unit): HttpClientPlugin<C, P> {
    val preset = block
    return object : HttpClientPlugin<C, P> by plugin {
        override fun prepare(block: C.() -> Unit): P = plugin.prepare {
            preset()
            block()
        }
    }
}

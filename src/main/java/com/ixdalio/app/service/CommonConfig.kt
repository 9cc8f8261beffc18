package com.ixdalio.app.service

import com.ixdalio.kit.network.BaseResponsePlugin
import com.ixdalio.kit.network.NetworkConfig
import com.ixdalio.kit.network.config

abstract class CommonConfig : NetworkConfig(), Env {

    /**
     * Each env is its own network config.
     */
    override val config: NetworkConfig
        get() = this

    /**
     * The system property app.server.url, when set, points every env at that server (the server
     * stand-in on this machine) instead of its fixed address; it is read on each request.
     */
    protected fun serverUrl(fixedUrl: String): String = System.getProperty("app.server.url") ?: fixedUrl

    override fun clientPlugins(): List<Any> {
        return listOf(
            SecretRequestPlugin,
            SecretResponsePlugin,
            ErrorCodePlugin,
            config(BaseResponsePlugin) {
                // A response counts as successful when its "status" field equals "0"; the payload
                // is taken from "data".
                keysForStatus = listOf("status")
                successCode = "0"
                keysForData = listOf("data")
            },
            TokenPlugin,
            UserAgentPlugin,
        )
    }
}

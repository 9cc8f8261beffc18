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

    override fun clientPlugins(): List<Any> {
        return listOf(
            secretRequestPlugin,
            SecretResponsePlugin,
            ErrorCodePlugin,
            config(BaseResponsePlugin) {
                // A response counts as successful when its "status" field equals "0"; the payload
                // is taken from "data".
                keysForStatus = listOf("status")
                successCode = "0"
                keysForData = listOf("data")
            },
            tokenPlugin,
            userAgentPlugin,
        )
    }
}

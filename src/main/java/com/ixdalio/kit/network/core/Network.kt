/*
 * Keeps one shared Ktor HttpClient built from the most recently supplied NetworkConfig. getClient
 * stores the config and builds the client on first use, and when given an unequal config it closes
 * the old client and builds a new one. initHttpClient reads the stored config, so config must be
 * set before any build.
 */
package com.ixdalio.kit.network.core

import com.ixdalio.kit.network.NetworkConfig
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.SIMPLE
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.io.IOException
import kotlin.time.Duration.Companion.seconds

object Network {
    private lateinit var client: HttpClient
    private lateinit var config: NetworkConfig

    fun getClient(config: NetworkConfig): HttpClient {
        if (this::config.isInitialized) {
            // Compares with equals, so unless a subclass overrides it, only the same instance
            // counts as unchanged.
            if (this.config != config) {
                this.config = config
                if (::client.isInitialized) client.close()
                client = initHttpClient()
            }
        } else {
            this.config = config
            client = initHttpClient()
        }
        if (!::client.isInitialized) {
            client = initHttpClient()
        }
        return client
    }

    @Throws(IOException::class)
    fun resetClient() {
        // If getClient has never run, the lateinit client is unset and this throws
        // UninitializedPropertyAccessException.
        client.close()
        client = initHttpClient()
    }

    private fun initHttpClient(): HttpClient = HttpClient {
        defaultRequest {
            url(config.baseUrl)
        }
        install(HttpTimeout) {
            val timeout = 30.seconds
            requestTimeoutMillis = timeout.inWholeMilliseconds
            connectTimeoutMillis = timeout.inWholeMilliseconds
            socketTimeoutMillis = timeout.inWholeMilliseconds
        }
        config.clientPlugins().forEach {
            // Each entry must be an HttpClientPlugin, or the cast throws ClassCastException while
            // the client is built.
            install(it as HttpClientPlugin<*, *>)
        }
        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
            })
        }
        install(Logging) {
            logger = Logger.SIMPLE
            // INFO logs method, URL and status only, without headers or bodies.
            level = LogLevel.INFO
        }
    }
}

/*
 * Builds the one HTTP stack that every API proxy shares: an OkHttpClient with TLS, interceptors
 * and a connection pool, plus a Moshi instance with Kotlin reflection support. Both are built once
 * in the init block, the first time Network is touched. After that, each createApi call reuses
 * them. createApi wraps them in a fresh Retrofit aimed at the current base URL, with callbacks
 * posted to the main thread.
 */
package com.ixdalio.app.livekit.cloudlivekit.network

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object Network {

    /**
     * The live-classroom server; the system property livekit.server.url points it elsewhere (a
     * server on this machine for local runs and tests).
     */
    private val BASE_URL get() = System.getProperty("livekit.server.url") ?: "https://api.example/"

    /**
     * Declared before init on purpose, because Kotlin runs property initialisers and init blocks
     * in source order; moved below init, it would still be null when init uses it.
     */
    private val builder = OkHttpClient.Builder()

    private val client: OkHttpClient
    private val moshi: Moshi

    init {
        // Platform trust store used to validate server certificates
        val defaultTrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers.first { it is X509TrustManager } as X509TrustManager

        // Both checks delegate to the platform trust manager after logging the auth type, so a
        // chain the platform rejects still throws CertificateException from here.
        val trustManager = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
                Log.d("X509TrustManager", "checkClientTrusted: authType=$authType")
                defaultTrustManager.checkClientTrusted(chain, authType)
            }

            override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
                Log.d("X509TrustManager", "checkServerTrusted: authType=$authType")
                defaultTrustManager.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> = defaultTrustManager.acceptedIssuers
        }

        var sslContext: SSLContext? = null
        try {
            sslContext = SSLContext.getInstance("TLS")
            // The first argument is null, so the default key managers are used; only the trust
            // side is replaced.
            sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        } catch (e: NoSuchAlgorithmException) {
        } catch (e: KeyManagementException) {
        }

        // Network interceptors see each request as it goes on the wire; at level NONE the logging
        // interceptor logs nothing until the level is raised.
        builder.addNetworkInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
            .addNetworkInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalRequest = chain.request()
                    val newRequest = originalRequest.newBuilder()
                        .apply {
                            // Set on every request, asking the server to close the connection
                            // after the response instead of keeping it alive.
                            header("Connection", "close")
                        }.build()

                    return chain.proceed(newRequest)
                }
            })
            .connectionPool(ConnectionPool(5, 10L, TimeUnit.SECONDS))
            .connectTimeout(1, TimeUnit.MINUTES)

        // 建立 SSL 上下文
        sslContext?.socketFactory?.let { builder.sslSocketFactory(it, trustManager) }

        client = builder.build()

        moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    /**
     * The default base URL re-reads the system property on each call, so a property set after
     * startup still applies to later proxies; Retrofit rejects a base URL that does not end in a
     * slash.
     */
    fun <T> createApi(service: Class<T>, baseUrl: String = BASE_URL): T {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            // Callbacks on the main thread (Retrofit's own default only on Android's runtime).
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

        return retrofit.create(service)
    }

}

package com.ixdalio.rx.network.interceptor

import android.util.Log
import com.ixdalio.kit.network.AesUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs requests and responses at [Level]; with [LoggerType.ENCRYPTION] the bodies are AES hex and
 * are logged decrypted.
 */
class HttpLoggingInterceptor : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    enum class LoggerType { NOENCRYPT, ENCRYPTION }

    @Volatile
    private var level = Level.NONE
    private var loggerType = LoggerType.NOENCRYPT

    fun setLevel(level: Level): HttpLoggingInterceptor {
        this.level = level
        return this
    }

    fun setLoggerType(loggerType: LoggerType): HttpLoggingInterceptor {
        this.loggerType = loggerType
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)
        Log.d(TAG, "--> ${request.method} ${request.url}")
        if (level >= Level.HEADERS) Log.d(TAG, request.headers.toString())
        val response = chain.proceed(request)
        Log.d(TAG, "<-- ${response.code} ${request.url}")
        if (level == Level.BODY) {
            val text = response.peekBody(Long.MAX_VALUE).string()
            Log.d(TAG, if (loggerType == LoggerType.ENCRYPTION) AesUtil.decrypt(text.trim()) ?: text else text)
        }
        return response
    }

    private companion object {
        const val TAG = "RxHttp"
    }
}

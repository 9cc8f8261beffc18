package com.ixdalio.rx.network.converter

import com.ixdalio.kit.network.AesUtil
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Gson converters of the encrypted APIs: a request body is written as JSON (the client encrypts it);
 * a response body is AES hex text, decrypted and then parsed. Plain JSON is parsed as it is.
 */
class GsonSecretConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type))
        return Converter<ResponseBody, Any?> { value ->
            value.use {
                val text = it.string().trim()
                adapter.fromJson(if (text.startsWith("{") || text.startsWith("[")) text else AesUtil.decrypt(text))
            }
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
        return Converter<Any?, RequestBody> { value -> gson.toJson(value, type).toRequestBody(MEDIA_TYPE) }
    }

    companion object {
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()

        @JvmStatic
        fun create(): GsonSecretConverterFactory = GsonSecretConverterFactory(Gson())
    }
}

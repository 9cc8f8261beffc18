package com.ixdalio.rx.network.converter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Moshi converters of the encrypted APIs: [MoshiRequestBodyConverter] writes JSON,
 * [MoshiResponseBodyConverter] decrypts the AES hex body and parses it.
 */
class MoShiSecretConverFactory private constructor(private val moshi: Moshi) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val adapter: JsonAdapter<Any> = moshi.adapter(type)
        return MoshiResponseBodyConverter(adapter)
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
        val adapter: JsonAdapter<Any> = moshi.adapter(type)
        return MoshiRequestBodyConverter(adapter)
    }

    companion object {
        @JvmStatic
        fun create(moshi: Moshi): MoShiSecretConverFactory = MoShiSecretConverFactory(moshi)
    }
}

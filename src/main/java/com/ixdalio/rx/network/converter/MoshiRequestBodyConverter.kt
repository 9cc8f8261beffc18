/*
 * Turns a value into a Retrofit request body by writing it through the Moshi adapter into an
 * in-memory buffer and sending the bytes as UTF-8 JSON.
 */
package com.ixdalio.rx.network.converter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter

class MoshiRequestBodyConverter<T>(private val adapter: JsonAdapter<T>) : Converter<T?, RequestBody> {
    override fun convert(value: T?): RequestBody {
        val buffer = Buffer()
        val writer = JsonWriter.of(buffer)
        adapter.toJson(writer, value)
        return buffer.readByteString().toRequestBody(MEDIA_TYPE)
    }

    companion object {
        /**
         * Parsed once and shared by every conversion.
         */
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
    }

}

/*
 * Turns a response body into a model by reading the whole body as a string, trimming characters up
 * to space, decrypting it with AesUtil.decrypt and parsing the plain text with the Moshi adapter.
 */
package com.ixdalio.rx.network.converter

import com.ixdalio.kit.network.AesUtil
import com.squareup.moshi.JsonAdapter
import okhttp3.ResponseBody
import retrofit2.Converter

class MoshiResponseBodyConverter<T>(private val adapter: JsonAdapter<T>) : Converter<ResponseBody, T?> {

    override fun convert(value: ResponseBody): T? {
        //处理解码
        val decodeString = AesUtil.decrypt(value.string().trim { it <= ' ' })
        // string() has already consumed the body; use only closes it after parsing.
        return value.use {
            adapter.fromJson(decodeString)
        }
    }
}

/*
 * Moshi adapter that reads and writes BaseResp as a JSON object with message and status. fromJson
 * walks the object once and matches names through the precomputed options index. It starts from a
 * default BaseResp and overwrites only the fields that are present. toJson always writes both
 * fields, in a fixed order.
 */
package com.ixdalio.rx.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BaseRespJsonAdapter(moshi: Moshi) : JsonAdapter<BaseResp>() {
    private val options = JsonReader.Options.of("message", "status")

    private val stringAdapter = moshi.adapter<String>(String::class.java,
            kotlin.collections.emptySet(), "message")

    private val intAdapter = moshi.adapter<Int>(Int::class.java,
            kotlin.collections.emptySet(), "status")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("BaseResp").append(')')
    }

    override fun fromJson(reader: JsonReader): BaseResp {
        var message: String? = null
        var status: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A field that is present but holds an explicit JSON null throws through
                // Util.unexpectedNull instead of falling back to the default.
                0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                1 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
            }
        }
        reader.endObject()
        return BaseResp().apply {
            // Absent fields keep what BaseResp's no-arg constructor set, so {"status":0} yields
            // status 0 and the default message.
            this.message = message ?: this.message
            this.status = status ?: this.status
        }
    }

    override fun toJson(writer: JsonWriter, value_: BaseResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}

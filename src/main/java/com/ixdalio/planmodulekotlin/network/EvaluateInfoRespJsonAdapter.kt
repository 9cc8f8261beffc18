/*
 * Converts between JSON objects with keys data, message and status and EvaluateInfoResp. Only data
 * is passed to the constructor; message and status are assigned on the built object afterwards.
 * fromJson records in a one-bit mask whether data appeared and picks the construction path from
 * it. It then copies message and status only when they were read.
 */
package com.ixdalio.planmodulekotlin.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @desc EvaluateInfoRespJsonAdapter
 * 说明：由`@JsonClass`注解抽取的JsonAdapter
 */
class EvaluateInfoRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EvaluateInfoResp>() {
    /**
     * Indices 0, 1 and 2 map to data, message and status in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message",
            "status")

    /**
     * This adapter is nullable, so a JSON null for data is stored as null without error, unlike
     * message and status.
     */
    private val nullableEvaluateInfoModelAdapter: JsonAdapter<EvaluateInfoModel?> =
            moshi.adapter(EvaluateInfoModel::class.java, emptySet(), "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "status")

    @Volatile
    private var constructorRef: Constructor<EvaluateInfoResp>? = null

    override fun toString(): String = "GeneratedJsonAdapter(EvaluateInfoResp)"

    override fun fromJson(reader: JsonReader): EvaluateInfoResp {
        reader.beginObject()
        var data: EvaluateInfoModel? = null
        var message: String? = null
        // These locals stay null when their keys are absent, which lets the object keep the values
        // it already had.
        var status: Int? = null
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableEvaluateInfoModelAdapter.fromJson(reader)
                    // Clears bit 0; because mask starts at -1, assigning this value equals
                    // clearing that bit with and.
                    mask = 0xFFFFFFFE.toInt()
                }
                1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                        "message", reader)
                2 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If data was read, the mask is 0xFFFFFFFE and the constructor is called directly.
        // Otherwise the mask stays -1 and the reflective constructor applies data's default.
        val resp = if (mask == 0xFFFFFFFE.toInt()) {
            EvaluateInfoResp(
                    data = data
            )
        } else {
            val localConstructor = constructorRef ?:
            EvaluateInfoResp::class.java.getDeclaredConstructor(EvaluateInfoModel::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                    data,
                    mask,
                    null
            )
        }
        // Assigned after construction because these are not constructor parameters; the elvis
        // keeps the existing value when the key was absent.
        resp.message = message ?: resp.message
        resp.status = status ?: resp.status
        return resp
    }

    override fun toJson(writer: JsonWriter, value: EvaluateInfoResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableEvaluateInfoModelAdapter.toJson(writer, value.data)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}

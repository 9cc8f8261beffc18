/*
 * Converts between JSON objects with keys code and content and EvaluateOptionModel, whose two
 * String fields both default to an empty string. fromJson clears one mask bit per key read and
 * calls the constructor directly only when both keys arrived. Otherwise it invokes the defaults
 * constructor through reflection, so missing fields get the empty-string defaults.
 */
package com.ixdalio.planmodulekotlin.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @desc EvaluateOptionModelJsonAdapter 问卷选项
 * 说明：由`@JsonClass`注解抽取的JsonAdapter
 */
class EvaluateOptionModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EvaluateOptionModel>() {
    /**
     * Index 0 is code and 1 is content, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "content")

    /**
     * Shared by both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "code")

    @Volatile
    private var constructorRef: Constructor<EvaluateOptionModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(EvaluateOptionModel)"

    override fun fromJson(reader: JsonReader): EvaluateOptionModel {
        reader.beginObject()
        var code: String? = null
        var content: String? = null
        // Bit 0 tracks code and bit 1 tracks content. For example, if only content is present, -1
        // and ~2 gives 0xFFFFFFFD, which leaves code to default to empty.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws instead of taking the empty default.
                    code = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("code", "code", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    content = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("content", "content", reader)
                    mask = mask and 0x2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC means both low bits were cleared, so both keys were read.
        return if (mask == 0xFFFFFFFC.toInt()) {
            EvaluateOptionModel(
                    code = code!!,
                    content = content!!
            )
        } else {
            // Looked up once and cached in constructorRef; the trailing null argument fills the
            // marker parameter.
            val localConstructor = constructorRef ?:
            EvaluateOptionModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                    code,
                    content,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EvaluateOptionModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}

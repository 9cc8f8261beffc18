/*
 * Parses and writes WrongListResp. On reading, data goes through the WrongListModel adapter into
 * the constructor, while message and status are parsed separately and assigned after construction.
 * A mask whose bit 0 is cleared only when data is present tells the default-argument constructor
 * whether to use the parsed model or its WrongListModel() default. toJson emits data, message and
 * status in that order.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WrongListRespJsonAdapter(moshi: Moshi) : JsonAdapter<WrongListResp>() {
    /**
     * selectName returns 0, 1 or 2 for these keys in this order.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("data", "message", "status")

    private val wrongListModelAdapter: JsonAdapter<WrongListModel> =
            moshi.adapter(WrongListModel::class.java, emptySet(), "wrongList")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<WrongListResp>? = null

    /**
     * 35 = 21 + 13 + 1 characters, the exact output length.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("WrongListResp").append(')')
    }

    override fun fromJson(reader: JsonReader): WrongListResp {
        var wrongList0: WrongListModel? = null
        var message1: String? = null
        var status2: Int? = null
        // Starts with every bit set, so an absent data key leaves bit 0 set and wrongList takes
        // its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    wrongList0 = wrongListModelAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("wrongList", "data", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // A present but null message or status throws rather than keeping the value the
                // object already holds.
                1 -> message1 = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("message", "message", reader)
                2 -> status2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<WrongListResp> =
                this.constructorRef ?: WrongListResp::class.java.getDeclaredConstructor(
                WrongListModel::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // For input {"status": 1}, mask0 stays -1, so the constructor builds WrongListModel() for
        // wrongList; status then becomes 1 and message keeps its existing value.
        return localConstructor.newInstance(wrongList0, mask0, null).apply {
            this.message =  message1 ?: this.message
            this.status = status2 ?: this.status
        }
    }

    /**
     * Rejects a null value with NullPointerException; wrap the adapter in nullSafe() to emit JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: WrongListResp?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }

        writer.beginObject()
        writer.name("data")
        wrongListModelAdapter.toJson(writer, value.wrongList)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}

/*
 * Reads and writes AdsResp as a JSON object with the keys "data", "message" and "status". fromJson
 * takes each known key through its own child adapter and skips unknown keys. A bit mask records
 * whether "data" was seen. That decides between the plain constructor and a reflectively found
 * defaults constructor, which is cached in constructorRef. message and status are assigned after
 * construction, so absent keys keep the values the constructor set. toJson writes all three keys
 * in fixed order and rejects a null value.
 */
package com.ixdalio.rx.network.ad

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdsRespJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AdsResp>() {
    /**
     * Index order here fixes the selectName results below: 0 is data, 1 is message, 2 is status,
     * and -1 is any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message",
            "status")
    private val listOfAdModelAdapter: JsonAdapter<List<AdModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AdModel::class.java), emptySet(),
                    "ads")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "status")

    /**
     * Volatile so a constructor found on one thread is visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AdsResp>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AdsResp)"

    override fun fromJson(reader: JsonReader): AdsResp {
        var ads: List<AdModel>? = null
        var message: String? = null
        var status: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a JSON null throws instead of falling back to a
                    // default.
                    ads = listOfAdModelAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("ads", "data", reader)
                    // Clearing bit 0 marks ads as supplied: -1 and 0xfffffffe gives -2.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> message = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("message", "message", reader)
                2 -> status = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals -2 only when "data" was read, so ads is non-null here. Otherwise it is
        // still -1 and ads is null.
        val result = if (mask0 == 0xfffffffe.toInt()) {
            AdsResp(
                    ads = ads!!
            )
        } else {
            // The Kotlin defaults constructor takes (List, int mask, marker); the set bit 0 in
            // mask makes it use the declared default for ads instead of the null passed in.
            val localConstructor: Constructor<AdsResp> = this.constructorRef ?:
            AdsResp::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                    ads,
                    mask0,
                    null
            )
        }
        // message and status are mutable properties set after construction, so a missing key keeps
        // the instance's own value.
        result.message = message ?: result.message
        result.status = status ?: result.status
        return result
    }

    override fun toJson(writer: JsonWriter, value_: AdsResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfAdModelAdapter.toJson(writer, value_.ads)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}

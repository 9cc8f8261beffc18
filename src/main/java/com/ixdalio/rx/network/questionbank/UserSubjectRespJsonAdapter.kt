/*
 * Reads and writes UserSubjectResp as a JSON object with the keys data, message and status, using
 * a nested adapter for data and string and int adapters for the other two. fromJson collects
 * values in locals and builds the object through the Kotlin default-argument constructor, passing
 * a bitmask that says whether data was present. It then sets message and status on the result.
 * toJson always writes all three keys in a fixed order.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserSubjectRespJsonAdapter(moshi: Moshi) : JsonAdapter<UserSubjectResp>() {
    /**
     * Key order fixes the indexes selectName returns: 0 for data, 1 for message, 2 for status.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("data", "message", "status")
    private val userSubjectModelAdapter: JsonAdapter<UserSubjectModel> = moshi.
            adapter(UserSubjectModel::class.java, emptySet(), "userSubjectModel")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "status")

    @Volatile
    private var constructorRef: Constructor<UserSubjectResp>? = null

    /**
     * Capacity 37 is the exact output length: 21 for the prefix, 15 for the type name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("UserSubjectResp").append(')')
    }

    override fun fromJson(reader: JsonReader): UserSubjectResp {
        var userSubjectModel0: UserSubjectModel? = null
        var message1: String? = null
        var status2: Int? = null
        // All bits start set, so every defaulted constructor argument uses its default; reading
        // data clears bit 0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default, and a
                    // repeated key overwrites the earlier value.
                    userSubjectModel0 = userSubjectModelAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("userSubjectModel", "data", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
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
        val localConstructor: Constructor<UserSubjectResp> =
                this.constructorRef ?: UserSubjectResp::class.java.getDeclaredConstructor(
                UserSubjectModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // When data is absent, mask0 stays -1, so the constructor ignores the null first argument
        // and applies its own default.
        return localConstructor.newInstance(userSubjectModel0, mask0, null).apply {
            // message and status are not constructor parameters, so missing keys keep whatever
            // value the new object already holds.
            this.message =  message1 ?: this.message
            this.status = status2 ?: this.status
        }
    }

    override fun toJson(writer: JsonWriter, value: UserSubjectResp?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("data")
        userSubjectModelAdapter.toJson(writer, value.userSubjectModel)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}

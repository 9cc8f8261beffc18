/*
 * Converts JSON objects with the keys "data", "message" and "status" to and from LeaderBoardResp
 * through Moshi. fromJson reads the keys in any order into locals. It then builds the object
 * through the constructor that takes only the list plus a default mask, and assigns message and
 * status onto the new instance. toJson writes the three keys back in a fixed order. The reflective
 * constructor is looked up once and kept in constructorRef.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LeaderBoardRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LeaderBoardResp>() {
    /**
     * The position of each name here is what selectName returns and what the when branches in
     * fromJson match on, so reordering the names requires reordering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

    /**
     * Reads and writes the "data" array as a list of LeaderboardModel; the last argument is the
     * Kotlin property name that Moshi puts in error messages.
     */
    private val listOfLeaderboardModelAdapter: JsonAdapter<List<LeaderboardModel>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, LeaderboardModel::class.java), emptySet(), "leaderboard")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<LeaderBoardResp>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("LeaderBoardResp").append(')')
    }

    override fun fromJson(reader: JsonReader): LeaderBoardResp {
        var leaderboard: List<LeaderboardModel>? = null
        var message: String? = null
        var status: Int? = null
        // Bit i set means constructor parameter i was absent and should take its declared default;
        // starting at -1 marks every parameter as absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys are dropped together with their values, whatever type the
                    // values have.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for "data" throws instead of falling back to the default,
                    // whereas a missing key just leaves bit 0 set.
                    leaderboard = listOfLeaderboardModelAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("leaderboard", "data", reader)
                    // Clears bit 0 so the constructor uses the parsed list: mask0 goes from -1 to
                    // -2.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> message = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("message", "message", reader)
                2 -> status = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
            }
        }
        reader.endObject()
        // Only the list is a constructor parameter, so the signature is the list, the int mask and
        // the marker type that selects the constructor which applies defaults.
        val localConstructor: Constructor<LeaderBoardResp> = this.constructorRef ?:
        LeaderBoardResp::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // When "data" was absent, the null list is ignored because bit 0 is still set; message and
        // status are assigned afterwards, and the elvis keeps their initial values when those keys
        // were missing.
        val result = localConstructor.newInstance(leaderboard, mask0, null).apply {
            this.message = message ?: this.message
            this.status = status ?: this.status
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: LeaderBoardResp?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are written in the same order as options.
        writer.beginObject()
        writer.name("data")
        listOfLeaderboardModelAdapter.toJson(writer, value.leaderboard)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}

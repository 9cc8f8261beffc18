/*
 * Reads and writes StatisticModel JSON objects with Moshi, mapping six keys onto the model's
 * constructor parameters. fromJson walks the object key by key and records in a bit mask which
 * keys appeared. It then builds the model through a reflected constructor that also takes that
 * mask, so any key that never appeared falls back to the model's own default. The constructor
 * lookup is cached in constructorRef after the first call. toJson writes all six keys in a fixed
 * order and rejects a null value.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class StatisticModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StatisticModel>() {
    /**
     * The order of these keys sets the indexes that selectName returns: 0 is answerCount and 5 is
     * fallibility, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("answerCount", "rightCount",
            "wrongCount", "count", "rightRate", "fallibility")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "answerCount")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "rightRate")

    /**
     * This is kept apart from stringAdapter because fallibility may hold JSON null, while
     * rightRate may not.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "fallibility")

    /**
     * The field is volatile so that a constructor cached by one thread is seen by others; a race
     * only means the lookup may run more than once.
     */
    @Volatile
    private var constructorRef: Constructor<StatisticModel>? = null

    /**
     * The capacity of 36 is the exact length of the result: 21 characters for the prefix, 14 for
     * the name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("StatisticModel").append(')')
    }

    override fun fromJson(reader: JsonReader): StatisticModel {
        reader.beginObject()
        // These starting values are only placeholders; the mask, not these values, decides whether
        // the model's defaults are used instead.
        var answerCount: Int? = 0
        var rightCount: Int? = 0
        var wrongCount: Int? = 0
        var count: Int? = 0
        var rightRate: String? = null
        var fallibility: String? = null
        // All bits start set, meaning "use the default", and each matched key clears its bit; with
        // only answerCount and rightRate present, -1 & ~1 & ~16 = -18.
        var mask0 = -1
        while (reader.hasNext()) {
            // For a name not in options, selectName returns -1 without consuming it, so the name
            // and its value are both skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    answerCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("answerCount", "answerCount", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    rightCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("rightCount", "rightCount", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    wrongCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("wrongCount", "wrongCount", reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    count = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("count", "count", reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    rightRate = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("rightRate", "rightRate", reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    // A JSON null is accepted here and still clears bit 32, so an explicit null
                    // replaces any default the model declares.
                    fallibility = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (32.inv())
                }
            }
        }
        reader.endObject()
        // The signature is the six fields, then the Int mask and the marker type, which is the
        // shape of Kotlin's default-argument constructor; any mismatch makes the lookup throw.
        val localConstructor: Constructor<StatisticModel> = constructorRef ?:
        StatisticModel::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        // The trailing null fills the marker slot, and a null passed for a missing rightRate is
        // ignored because bit 16 is still set.
        return localConstructor.newInstance(
            answerCount,
            rightCount,
            wrongCount,
            count,
            rightRate,
            fallibility,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: StatisticModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("answerCount")
        intAdapter.toJson(writer, value.answerCount)
        writer.name("rightCount")
        intAdapter.toJson(writer, value.rightCount)
        writer.name("wrongCount")
        intAdapter.toJson(writer, value.wrongCount)
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("rightRate")
        stringAdapter.toJson(writer, value.rightRate)
        writer.name("fallibility")
        nullableStringAdapter.toJson(writer, value.fallibility)
        writer.endObject()
    }
}

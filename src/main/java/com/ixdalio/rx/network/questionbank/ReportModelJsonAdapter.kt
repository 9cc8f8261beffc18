/*
 * Reads and writes ReportModel as a JSON object with eight keys, sharing one adapter per value
 * type: Double for score, Int for the three counters and String for the four text fields. fromJson
 * matches each key to a slot through options, records in a bit mask which slots it filled, then
 * builds the object through a reflectively found default-argument constructor that is cached after
 * first use. toJson writes the same eight names, including the key "answerCount" for the
 * answeredCount property.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReportModelJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ReportModel>() {
    /**
     * Positions in this list are the indexes selectName returns and the when branches in fromJson
     * match, so reordering names means renumbering those branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("score", "answerCount",
            "beatRate", "rightRate", "time", "days", "suggest", "ranking")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
            emptySet(), "score")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "answeredCount")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "beatRate")

    /**
     * Filled on the first fromJson call and reused afterwards; volatile so a reference stored by
     * one thread is seen by others, which would otherwise just repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ReportModel>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(ReportModel)"
    }

    override fun fromJson(reader: JsonReader): ReportModel {
        // These starting values are placeholders: for any field never read, its mask bit stays set
        // and the constructor substitutes the declared default instead.
        var score: Double = 0.0
        var answeredCount: Int = 0
        var beatRate: String? = null
        var rightRate: String? = null
        var time: String? = null
        var days: Int = 0
        var suggest: String? = null
        var ranking: Int = 0
        // Each cleared bit marks a field that was read; set bits fall back to the defaults.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is rejected with an exception naming both the property and the
                    // JSON key, rather than stored.
                    score = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("score", "score", reader)
                    // Clears bit 0; bit n belongs to option index n, so input holding only score
                    // and days leaves the mask at 0xffffffde.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    answeredCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("answeredCount", "answerCount",
                            reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    beatRate = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("beatRate", "beatRate", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    rightRate = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("rightRate", "rightRate", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    time = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("time", "time", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    days = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("days", "days", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    suggest = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("suggest", "suggest", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    ranking = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("ranking", "ranking", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown keys give -1; skipping both name and value ignores them without
                    // breaking the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The signature lists the eight property types, then the Int mask and the marker type of
        // Kotlin's synthetic default-argument constructor; if it disagrees with ReportModel's
        // properties, getDeclaredConstructor throws.
        val localConstructor: Constructor<ReportModel> = this.constructorRef ?:
                ReportModel::class.java.getDeclaredConstructor(Double::class.java,
                Int::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.java, String::class.java, Int::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, which only tells this constructor apart
        // from the ordinary one.
        return localConstructor.newInstance(score, answeredCount, beatRate, rightRate, time, days,
                suggest, ranking, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ReportModel?) {
        // Nulls fail before anything is written, so no partial object reaches the writer.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("score")
        doubleAdapter.toJson(writer, value_.score)
        writer.name("answerCount")
        intAdapter.toJson(writer, value_.answeredCount)
        writer.name("beatRate")
        stringAdapter.toJson(writer, value_.beatRate)
        writer.name("rightRate")
        stringAdapter.toJson(writer, value_.rightRate)
        writer.name("time")
        stringAdapter.toJson(writer, value_.time)
        writer.name("days")
        intAdapter.toJson(writer, value_.days)
        writer.name("suggest")
        stringAdapter.toJson(writer, value_.suggest)
        writer.name("ranking")
        intAdapter.toJson(writer, value_.ranking)
        writer.endObject()
    }
}

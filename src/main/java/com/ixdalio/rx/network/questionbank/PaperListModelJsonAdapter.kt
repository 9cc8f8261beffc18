/*
 * Reads and writes PaperListModel as a JSON object of eight keys. fromJson walks the object once,
 * routes each known key by its options index to the matching adapter, throws on a JSON null for
 * any field and clears one bit in mask0 per key seen. The cached reflective constructor then
 * receives all eight values plus the mask and fills defaults for parameters whose bit is still
 * set. toJson writes every field back under its JSON key.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaperListModelJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PaperListModel>() {

    /**
     * Order matters: selectName returns the index into this list, and both the when branches and
     * the mask bit positions follow it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
        "totalQuestionNum", "duration", "userJoinNumber", "totalScore", "description", "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "answeredCount")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "score")

    /**
     * Built with a parameterized List<DescriptionModel> type so each element goes through Moshi's
     * adapter for DescriptionModel.
     */
    private val listOfDescriptionModelAdapter: JsonAdapter<List<DescriptionModel>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, DescriptionModel::class.java), emptySet(),
        "description")

    private val paperStatusAdapter: JsonAdapter<PaperStatus> = moshi.adapter(PaperStatus::class.java,
        emptySet(), "status")

    /**
     * Holds the constructor after the first fromJson, so the reflective lookup normally runs once
     * per adapter.
     */
    @Volatile
    private var constructorRef: Constructor<PaperListModel>? = null

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("PaperListModel").append(')')
        }

    override fun fromJson(reader: JsonReader): PaperListModel {
        var id: String? = null
        var name: String? = null
        var count: String? = null
        var duration: String? = null
        // These two primitive-typed locals start at 0 and 0.0 instead of null because newInstance
        // cannot unbox null into an int or double parameter; when the key is absent, the default
        // replaces these values anyway.
        var answeredCount: Int? = 0
        var score: Double? = 0.0
        var description: List<DescriptionModel>? = null
        var status: PaperStatus? = null
        // Bit n stands for the n-th constructor parameter and is cleared when its key is read; for
        // example, an object with only id and status clears bits 0 and 7, giving 0xffffff7e, so
        // the other six parameters take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped as a name and value pair, so extra fields do
            // not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    count = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                        "totalQuestionNum", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    duration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration", "duration", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    answeredCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "answeredCount", "userJoinNumber", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    score = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score",
                        "totalScore", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // An explicit JSON null for the list throws, even though the parameter has an
                    // empty default for the absent case.
                    description = listOfDescriptionModelAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("description", "description", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    status = paperStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status", "status", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // The signature is the eight parameter types, then an int mask and the marker type; it
        // must mirror the data class's parameter order or the lookup throws NoSuchMethodException.
        val localConstructor: Constructor<PaperListModel> = this.constructorRef ?:
            PaperListModel::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Double::class.javaPrimitiveType, List::class.java, PaperStatus::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // The trailing null fills the marker parameter; null reference values whose bits are still
        // set are replaced by defaults.
        return localConstructor.newInstance(id, name, count, duration, answeredCount, score,
            description, status, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PaperListModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                " values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("totalQuestionNum")
        stringAdapter.toJson(writer, value.count)
        writer.name("duration")
        stringAdapter.toJson(writer, value.duration)
        writer.name("userJoinNumber")
        intAdapter.toJson(writer, value.answeredCount)
        writer.name("totalScore")
        doubleAdapter.toJson(writer, value.score)
        writer.name("description")
        listOfDescriptionModelAdapter.toJson(writer, value.description)
        writer.name("status")
        paperStatusAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}

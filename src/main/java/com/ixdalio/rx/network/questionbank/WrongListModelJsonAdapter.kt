/*
 * Converts WrongListModel to and from a JSON object of nine integer counters whose JSON keys
 * differ from the property names, such as totalWrongNumber for count and radioWrongNumber for
 * single. fromJson reads each known key through one shared int adapter and clears one mask bit per
 * key seen. It then passes the values and the mask to the Kotlin default-argument constructor,
 * which is found by reflection and cached. toJson writes all nine counters back under their JSON
 * keys, in the same order as the options list.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WrongListModelJsonAdapter(moshi: Moshi) : JsonAdapter<WrongListModel>() {
    /**
     * Index i in this list matches when-branch i in fromJson and bit i of the mask, so inserting
     * or reordering a key must shift all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalWrongNumber",
            "historyNumber", "newWrongNumber", "radioWrongNumber", "multipleWrongNumber",
            "radioNewWrongNumber",
            "multipleNewWrongNumber", "judgementNewWrongNumber", "judgementWrongNumber")

    /**
     * A single Int adapter serves all nine fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "count")

    @Volatile
    private var constructorRef: Constructor<WrongListModel>? = null

    /**
     * 36 is the exact length of the built string: 21 for the prefix, 14 for the type name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("WrongListModel").append(')')
    }

    override fun fromJson(reader: JsonReader): WrongListModel {
        // Zero only fills the primitive parameter slot; while a key's bit stays set, the
        // constructor uses its own default instead of this value.
        var count0: Int? = 0
        var historyNumber1: Int? = 0
        var newWrongNumber2: Int? = 0
        var single3: Int? = 0
        var multiple4: Int? = 0
        var weekSingle5: Int? = 0
        var weekMultiple6: Int? = 0
        var judgeNewWrongNumber7: Int? = 0
        var judgeWrongNumber8: Int? = 0
        // Bit i set means field i was absent and takes its default. For example, reading only
        // historyNumber and radioWrongNumber gives -1 and 0xfffffffd and 0xfffffff7 = 0xfffffff5,
        // which clears just bits 1 and 3.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any counter throws, naming both the Kotlin property and the
                    // JSON key; it is not treated as a missing key.
                    count0 = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("count", "totalWrongNumber", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    historyNumber1 = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("historyNumber", "historyNumber", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    newWrongNumber2 = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("newWrongNumber", "newWrongNumber", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    single3 = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("single", "radioWrongNumber", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    multiple4 = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("multiple", "multipleWrongNumber", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    weekSingle5 = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("weekSingle", "radioNewWrongNumber", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    weekMultiple6 = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("weekMultiple", "multipleNewWrongNumber", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    judgeNewWrongNumber7 = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("judgeNewWrongNumber", "judgementNewWrongNumber",
                                    reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    judgeWrongNumber8 = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("judgeWrongNumber", "judgementWrongNumber", reader)
                    // judgementWrongNumber is the ninth key, so it clears bit 8 (0x100).
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before the object is built.
        reader.endObject()
        // The signature is nine Ints for the fields, a tenth Int for the mask and the marker type
        // that selects the synthetic default-argument constructor.
        val localConstructor: Constructor<WrongListModel> =
                this.constructorRef ?: WrongListModel::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The trailing null fills the marker parameter, which only makes the signature distinct.
        return localConstructor.newInstance(count0, historyNumber1, newWrongNumber2, single3,
                multiple4, weekSingle5, weekMultiple6, judgeNewWrongNumber7, judgeWrongNumber8,
                mask0, null)
    }

    /**
     * Throws on a null value instead of writing JSON null; callers that need null must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: WrongListModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("totalWrongNumber")
        // Every counter is written even when it equals its default, so reading the output back
        // yields the same nine values.
        intAdapter.toJson(writer, value.count)
        writer.name("historyNumber")
        intAdapter.toJson(writer, value.historyNumber)
        writer.name("newWrongNumber")
        intAdapter.toJson(writer, value.newWrongNumber)
        writer.name("radioWrongNumber")
        intAdapter.toJson(writer, value.single)
        writer.name("multipleWrongNumber")
        intAdapter.toJson(writer, value.multiple)
        writer.name("radioNewWrongNumber")
        intAdapter.toJson(writer, value.weekSingle)
        writer.name("multipleNewWrongNumber")
        intAdapter.toJson(writer, value.weekMultiple)
        writer.name("judgementNewWrongNumber")
        intAdapter.toJson(writer, value.judgeNewWrongNumber)
        writer.name("judgementWrongNumber")
        intAdapter.toJson(writer, value.judgeWrongNumber)
        writer.endObject()
    }
}

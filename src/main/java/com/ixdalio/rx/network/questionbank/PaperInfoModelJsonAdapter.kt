/*
 * Maps a JSON object with eight keys onto PaperInfoModel and back through Moshi. All eight
 * properties are nullable: the three strings share nullableStringAdapter, the four integers share
 * nullableIntAdapter and the question list has its own adapter. fromJson stores each present value
 * in a local and clears that property's bit in mask0. It then builds the instance through the
 * cached constructor, which applies defaults for the bits left set; toJson writes every key in
 * options order. Several JSON names differ from the property names, such as "lastQuestionNo" for
 * _lastQuestionNumber and "duration" for _examDuration.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaperInfoModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaperInfoModel>() {
    /**
     * Each name's position in this list is its branch index in fromJson and its bit number in
     * mask0, so "list" is both index 7 and bit 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recordId", "totalSize",
        "pageOffset", "lastQuestionId", "lastQuestionNo", "duration", "remainingTime", "list")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "_recordId")

    /**
     * Uses the boxed Integer type so a JSON null is read as null rather than being rejected as it
     * would be for a primitive int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "_totalSize")

    /**
     * Reads "list" into a mutable list of QuestionModel; a JSON null gives null.
     */
    private val nullableListOfQuestionModelAdapter: JsonAdapter<MutableList<QuestionModel>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, QuestionModel::class.java),
        emptySet(), "_list")

    @Volatile
    private var constructorRef: Constructor<PaperInfoModel>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PaperInfoModel").append(')')
    }

    override fun fromJson(reader: JsonReader): PaperInfoModel {
        var _recordId: String? = null
        var _totalSize: Int? = null
        var _pageOffset: Int? = null
        var _lastQuestionId: String? = null
        var _lastQuestionNumber: String? = null
        var _examDuration: Int? = null
        var _examRemainingTime: Int? = null
        var _list: MutableList<QuestionModel>? = null
        // The eight low bits stand for the constructor parameters in options order; every bit
        // starts set, which means use the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No branch throws on null: an explicit null is stored and its bit cleared, so
                    // it replaces the default, while a missing key keeps the default.
                    _recordId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    _totalSize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    _pageOffset = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    _lastQuestionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    _lastQuestionNumber = nullableStringAdapter.fromJson(reader)
                    // The JSON key "lastQuestionNo" lands in _lastQuestionNumber, and bit 4 is
                    // cleared.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    _examDuration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    _examRemainingTime = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    _list = nullableListOfQuestionModelAdapter.fromJson(reader)
                    // For example, an object with only "recordId" and "list" leaves mask0 =
                    // 0xffffff7e, which is -130, so the six other parameters take their defaults.
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // Integer parameters are looked up as boxed types to match the nullable properties,
        // followed by the primitive int mask and the marker type.
        val localConstructor: Constructor<PaperInfoModel> = this.constructorRef ?:
        PaperInfoModel::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType,
        Int::class.javaObjectType, String::class.java, String::class.java, Int::class.javaObjectType,
        Int::class.javaObjectType, MutableList::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The argument order must match the constructor signature above and the bit numbering in
        // mask0.
        return localConstructor.newInstance(_recordId, _totalSize, _pageOffset, _lastQuestionId,
                _lastQuestionNumber, _examDuration, _examRemainingTime, _list, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PaperInfoModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order and under the same names as options, so
        // _examRemainingTime goes out as "remainingTime".
        writer.beginObject()
        writer.name("recordId")
        nullableStringAdapter.toJson(writer, value._recordId)
        writer.name("totalSize")
        nullableIntAdapter.toJson(writer, value._totalSize)
        writer.name("pageOffset")
        nullableIntAdapter.toJson(writer, value._pageOffset)
        writer.name("lastQuestionId")
        nullableStringAdapter.toJson(writer, value._lastQuestionId)
        writer.name("lastQuestionNo")
        nullableStringAdapter.toJson(writer, value._lastQuestionNumber)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value._examDuration)
        writer.name("remainingTime")
        nullableIntAdapter.toJson(writer, value._examRemainingTime)
        writer.name("list")
        nullableListOfQuestionModelAdapter.toJson(writer, value._list)
        writer.endObject()
    }
}

/*
 * Converts SubjectCategoryResp to and from JSON. The "data" key feeds the constructor, while
 * "message" and "status" are inherited properties that are set after construction. fromJson tracks
 * only "data" in the bit mask, because it is the only constructor parameter with a default;
 * message and status wait in locals and are then copied onto the new instance. The reflected
 * constructor is cached after its first use.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class SubjectCategoryRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubjectCategoryResp>() {
    /**
     * Index 0 is "data", 1 is "message" and 2 is "status", matching the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

    private val listOfCategoryListModelAdapter: JsonAdapter<List<CategoryListModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CategoryListModel::class.java),
            emptySet(), "subjectCategory")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<SubjectCategoryResp>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SubjectCategoryResp").append(')')
    }

    override fun fromJson(reader: JsonReader): SubjectCategoryResp {
        // These stay null when their keys are missing; for "data", bit 1 then stays set and the
        // constructor uses its empty-list default.
        var subjectCategory: List<CategoryListModel>? = null
        var message: String? = null
        var status: Int? = null
        reader.beginObject()
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    subjectCategory = listOfCategoryListModelAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("subjectCategory", "data", reader)
                    mask0 = mask0 and (1.inv())
                }
                // No mask bit is cleared for message or status, because neither is a constructor
                // parameter.
                1 -> {
                    message = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("message", "message", reader)
                }
                2 -> {
                    status = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("status", "status", reader)
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<SubjectCategoryResp> = constructorRef ?:
        SubjectCategoryResp::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        return localConstructor.newInstance(
            subjectCategory,
            mask0,
            null
        ).apply {
            // The elvis operator keeps what the new instance already holds when a key was absent,
            // so a missing "message" never overwrites it with null.
            this.message = message ?: this.message
            this.status = status ?: this.status
        }
    }

    override fun toJson(writer: JsonWriter, value: SubjectCategoryResp?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfCategoryListModelAdapter.toJson(writer, value.subjectCategory)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}

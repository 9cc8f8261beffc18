/*
 * Converts SubjectInfoModel to and from JSON, reading the "typeList" and "list" arrays through
 * element adapters that Moshi supplies for QuestionType and SectionModel. fromJson clears one mask
 * bit for each array it finds and passes the mask to a cached reflected constructor. That
 * constructor falls back to an empty list for any array that was absent. A JSON null for either
 * array raises an error instead of taking the default.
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
class SubjectInfoModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubjectInfoModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("typeList", "list")

    /**
     * The type is built with Types.newParameterizedType so that Moshi resolves the element type
     * rather than a raw List.
     */
    private val listOfQuestionTypeAdapter: JsonAdapter<List<QuestionType>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, QuestionType::class.java),
            emptySet(), "typeList")

    private val listOfSectionModelAdapter: JsonAdapter<List<SectionModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SectionModel::class.java),
            emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<SubjectInfoModel>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SubjectInfoModel").append(')')
    }

    override fun fromJson(reader: JsonReader): SubjectInfoModel {
        var typeList: List<QuestionType>? = null
        var list: List<SectionModel>? = null
        reader.beginObject()
        // Bit 1 stands for typeList and bit 2 for list; with only "list" present, the mask ends as
        // -1 & ~2 = -3.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    typeList = listOfQuestionTypeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("typeList", "typeList", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    // This null check covers an explicit JSON null; an absent key never reaches
                    // this point and is left to the default.
                    list = listOfSectionModelAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("list", "list", reader)
                    mask0 = mask0 and (2.inv())
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<SubjectInfoModel> = constructorRef ?:
        SubjectInfoModel::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        return localConstructor.newInstance(
            typeList,
            list,
            mask0,
            null
        )
    }

    /**
     * Both arrays are always written, including empty ones.
     */
    override fun toJson(writer: JsonWriter, value: SubjectInfoModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("typeList")
        listOfQuestionTypeAdapter.toJson(writer, value.typeList)
        writer.name("list")
        listOfSectionModelAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}

/*
 * Converts between JSON objects with keys list, planName and evaluationName and EvaluateInfoModel.
 * fromJson reads the object once and clears one mask bit for each key it finds. It then builds the
 * model directly when all three keys arrived. Otherwise it uses a reflectively found constructor
 * that also takes the mask. toJson writes the three fields back in a fixed order.
 */
package com.ixdalio.planmodulekotlin.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @desc EvaluateInfoModelJsonAdapter 问卷列表
 * 说明：由`@JsonClass`注解抽取的JsonAdapter
 */
class EvaluateInfoModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EvaluateInfoModel>() {
    /**
     * Index order must match the when branches in fromJson: 0 is list, 1 is planName, 2 is
     * evaluationName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list", "planName",
            "evaluationName")

    private val listOfEvaluateQuestionCategoryModelAdapter:
            JsonAdapter<List<EvaluateQuestionCategoryModel>> =
                moshi.adapter(Types.newParameterizedType(List::class.java,
                        EvaluateQuestionCategoryModel::class.java), emptySet(), "list")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "planName")

    @Volatile
    private var constructorRef: Constructor<EvaluateInfoModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(EvaluateInfoModel)"

    override fun fromJson(reader: JsonReader): EvaluateInfoModel {
        reader.beginObject()
        var list: List<EvaluateQuestionCategoryModel>? = null
        var planName: String? = null
        var evaluationName: String? = null
        // Starts with every bit set, and bits 0, 1 and 2 are cleared when list, planName and
        // evaluationName are read, so a bit still set marks a parameter left to its default.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a present key throws instead of falling back to the default.
                    list = listOfEvaluateQuestionCategoryModelAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("list", "list", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    planName = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("planName",
                            "planName", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    evaluationName = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("evaluationName", "evaluationName", reader)
                    mask = mask and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 means bits 0 to 2 were all cleared, so every field was read and the non-null
        // assertions hold. With only planName present, the mask is 0xFFFFFFFD and the else branch
        // runs.
        return if (mask == 0xFFFFFFF8.toInt()) {
            EvaluateInfoModel(
                    list = list!!,
                    planName = planName!!,
                    evaluationName = evaluationName!!
            )
        } else {
            // The lookup takes the three parameter types plus an Int mask and the marker type; the
            // null passed last fills the marker slot.
            val localConstructor = constructorRef ?:
            EvaluateInfoModel::class.java.getDeclaredConstructor(List::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                    list,
                    planName,
                    evaluationName,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EvaluateInfoModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listOfEvaluateQuestionCategoryModelAdapter.toJson(writer, value.list)
        writer.name("planName")
        stringAdapter.toJson(writer, value.planName)
        writer.name("evaluationName")
        stringAdapter.toJson(writer, value.evaluationName)
        writer.endObject()
    }
}

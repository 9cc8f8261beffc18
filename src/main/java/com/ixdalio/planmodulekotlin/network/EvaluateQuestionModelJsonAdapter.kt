/*
 * Converts an EvaluateQuestionModel to and from a JSON object with the keys content, options,
 * preResult and result, using one String adapter for all three text keys. fromJson marks each
 * constructor key it reads in a bitmask. It builds the object through the primary constructor if
 * all three appeared, or through the cached Kotlin defaults constructor otherwise. Only then does
 * it assign result, because result is a body property and not a constructor parameter. toJson
 * always writes all four keys in a fixed order.
 */
package com.ixdalio.planmodulekotlin.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EvaluateQuestionModelJsonAdapter(moshi: Moshi) : JsonAdapter<EvaluateQuestionModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content", "options",
      "preResult", "result")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "content")

  private val listOfEvaluateOptionModelAdapter: JsonAdapter<List<EvaluateOptionModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EvaluateOptionModel::class.java),
      emptySet(), "options")

  @Volatile
  private var constructorRef: Constructor<EvaluateQuestionModel>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("EvaluateQuestionModel").append(')') }

  override fun fromJson(reader: JsonReader): EvaluateQuestionModel {
    reader.beginObject()
    var content: String? = null
    var options_: List<EvaluateOptionModel>? = null
    var preResult: String? = null
    var result: String? = null
    // Bits 0, 1 and 2 stand for content, options and preResult; result gets no bit because no
    // constructor parameter takes it.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
              reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          options_ = listOfEvaluateOptionModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_", "options",
              reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          preResult = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preResult", "preResult",
              reader)
          mask0 = mask0 and (4.inv())
        }
        // result is held locally until the object exists, then assigned to the property.
        3 -> result = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
            reader)
        -1 -> {
          // Unknown keys are consumed together with their values so the reader stays positioned on
          // the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    val localResult: EvaluateQuestionModel = if (mask0 == -8) {
      EvaluateQuestionModel(
        content!!,
        options_!!,
        preResult!!
      )
    } else {
      // For example, if only content was read, the mask is -2 with bits 1 and 2 set, so options
      // takes its ArrayList() default and preResult takes "".
      val localConstructor: Constructor<EvaluateQuestionModel> =
          this.constructorRef ?:
          EvaluateQuestionModel::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          content,
          options_,
          preResult,
          mask0,
          null
      )
    }
    // If the JSON had no result key, the property keeps its initializer value of "".
    localResult.result = result ?: localResult.result
    return localResult
  }

  override fun toJson(writer: JsonWriter, value_: EvaluateQuestionModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("options")
    listOfEvaluateOptionModelAdapter.toJson(writer, value_.options)
    writer.name("preResult")
    stringAdapter.toJson(writer, value_.preResult)
    writer.name("result")
    stringAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}

/*
 * Reads and writes an EvaluateQuestionCategoryModel as a JSON object with the keys "list" and
 * "name". The list goes through a List<EvaluateQuestionModel> adapter and the name through a
 * String adapter, both taken from the Moshi instance. fromJson walks the object's keys and records
 * in a bitmask which ones appeared. It then calls the primary constructor if both appeared, and
 * otherwise the Kotlin defaults constructor, which is looked up once by reflection and cached.
 * toJson always writes both keys in the same order. A JSON null for either key raises an
 * unexpected-null error.
 */
package com.ixdalio.planmodulekotlin.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EvaluateQuestionCategoryModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<EvaluateQuestionCategoryModel>() {
  /**
   * selectName returns the index of the matched key here, 0 for "list" and 1 for "name", which the
   * when branches in fromJson rely on; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list", "name")

  private val listOfEvaluateQuestionModelAdapter:
      JsonAdapter<List<EvaluateQuestionModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      EvaluateQuestionModel::class.java), emptySet(), "list")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Volatile makes a cached constructor visible to other threads; two threads racing on the first
   * lookup just both look it up.
   */
  @Volatile
  private var constructorRef: Constructor<EvaluateQuestionCategoryModel>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("EvaluateQuestionCategoryModel").append(')') }

  override fun fromJson(reader: JsonReader): EvaluateQuestionCategoryModel {
    reader.beginObject()
    var list: List<EvaluateQuestionModel>? = null
    var name: String? = null
    // Starts with every bit set; clearing bit i records that constructor parameter i was read from
    // JSON.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = listOfEvaluateQuestionModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and (2.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means bits 0 and 1 are both cleared: -1 and ~1 gives -2, then -2 and ~2 gives -4.
    if (mask0 == -4) {
      @Suppress("UNCHECKED_CAST")
      return EvaluateQuestionCategoryModel(
        list!!,
        name!!
      )
    } else {
      // If only "name" was present, the mask is -2 with bit 0 still set, so the defaults
      // constructor supplies list's default value; the trailing marker argument is passed as null.
      val localConstructor: Constructor<EvaluateQuestionCategoryModel> =
          this.constructorRef ?:
          EvaluateQuestionCategoryModel::class.java.getDeclaredConstructor(List::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          list,
          name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: EvaluateQuestionCategoryModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listOfEvaluateQuestionModelAdapter.toJson(writer, value_.list)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}

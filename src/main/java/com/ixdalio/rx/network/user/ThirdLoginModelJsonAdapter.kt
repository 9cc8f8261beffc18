/*
 * Reads and writes ThirdLoginModel as a JSON object with the single key isBind, skipping any other
 * keys. fromJson records in a bit mask whether isBind appeared and passes that mask to the Kotlin
 * default-argument constructor, which is cached after the first lookup.
 */
package com.ixdalio.rx.network.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ThirdLoginModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ThirdLoginModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isBind")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isBind")

  @Volatile
  private var constructorRef: Constructor<ThirdLoginModel>? = null

  /**
   * Capacity 37 equals the text length: 21 for the prefix, 15 for the name, 1 for the parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ThirdLoginModel").append(')')
    }

  override fun fromJson(reader: JsonReader): ThirdLoginModel {
    var mask0 = -1
    var isBind = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for isBind throws rather than falling back to false.
          isBind = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBind", "isBind",
              reader)
          // Clearing bit 0 turns -1 into -2, telling the constructor isBind was given; left at -1,
          // the default false applies.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<ThirdLoginModel> = constructorRef ?:
        ThirdLoginModel::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
    // The null fills the constructor's marker parameter.
    return localConstructor.newInstance(
        isBind,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ThirdLoginModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isBind")
    booleanAdapter.toJson(writer, value.isBind)
    writer.endObject()
  }
}

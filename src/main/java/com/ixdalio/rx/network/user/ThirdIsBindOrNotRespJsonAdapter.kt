/*
 * Reads and writes ThirdIsBindOrNotResp as a JSON object with the keys data, message and status.
 * fromJson gathers the known keys into locals and skips unknown ones. It then builds the object
 * through the Kotlin default-argument constructor, so an absent data key gets its declared
 * default, and afterwards copies message and status onto the result if they were present.
 */
package com.ixdalio.rx.network.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ThirdIsBindOrNotRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ThirdIsBindOrNotResp>() {
  /**
   * Indexes match the when branches in fromJson: 0 data, 1 message, 2 status; other names give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

  private val nullableThirdLoginModelAdapter: JsonAdapter<ThirdLoginModel?> =
      moshi.adapter(ThirdLoginModel::class.java, emptySet(), "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "status")

  /**
   * A race between threads here only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ThirdIsBindOrNotResp>? = null

  /**
   * Capacity 42 is the exact text length: 21 for the prefix, 20 for the class name, 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ThirdIsBindOrNotResp").append(')')
    }

  override fun fromJson(reader: JsonReader): ThirdIsBindOrNotResp {
    // All bits set means use defaults; clearing bit 0 marks data as supplied even when its value
    // is null, so {} yields ThirdLoginModel(false) but {"data":null} yields null.
    var mask0 = -1
    var data: ThirdLoginModel? = null
    var message: String? = null
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = nullableThirdLoginModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // A JSON null here throws, while a missing key just leaves the local null.
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        2 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<ThirdIsBindOrNotResp> = constructorRef ?:
        ThirdIsBindOrNotResp::class.java.getDeclaredConstructor(ThirdLoginModel::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
    // The trailing null fills the constructor's marker parameter.
    return localConstructor.newInstance(
        data,
        mask0,
        null
    ).apply {
      // Only keys that were present replace what the new instance already holds.
      this.message = message ?: this.message
      this.status = status ?: this.status
    }
  }

  override fun toJson(writer: JsonWriter, value: ThirdIsBindOrNotResp?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableThirdLoginModelAdapter.toJson(writer, value.data)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}

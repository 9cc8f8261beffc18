/*
 * Converts BaseResp to and from JSON with Moshi. fromJson reads the object key by key and matches
 * each name to an index in options, while toJson always writes code and then message. A key that
 * is missing keeps the default of a new BaseResp, but a key that is present with a null value
 * throws.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BaseRespJsonAdapter(moshi: Moshi) : JsonAdapter<BaseResp>() {
  /**
   * The order here gives the indexes selectName returns in fromJson: 0 for code and 1 for message,
   * with -1 for any other name. Reordering it breaks the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("BaseResp").append(')') }

  override fun fromJson(reader: JsonReader): BaseResp {
    var code: Int? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"message":"ok"} gives code -1 and message ok, because only values actually
    // read overwrite the defaults.
    return BaseResp().apply {
      this.code = code ?: this.code
      this.message = message ?: this.message
    }
  }

  override fun toJson(writer: JsonWriter, value_: BaseResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}

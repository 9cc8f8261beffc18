package com.ixdalio.rx.network.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes {"info", "message", "status"} for MessageInfoResp, in the form of the other
 * generated adapters of this package: a missing "info" keeps its default, an explicit null fails.
 */
public class MessageInfoRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageInfoResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("info", "message", "status")

  private val infoAdapter: JsonAdapter<MessageModel> = moshi.adapter(MessageModel::class.java, emptySet(), "info")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "status")

  public override fun toString(): String = "GeneratedJsonAdapter(MessageInfoResp)"

  public override fun fromJson(reader: JsonReader): MessageInfoResp {
    var info: MessageModel? = null
    var message: String? = null
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> info = infoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info", "info", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        2 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MessageInfoResp(info ?: MessageModel()).apply {
      this.message = message ?: this.message
      this.status = status ?: this.status
    }
  }

  public override fun toJson(writer: JsonWriter, value_: MessageInfoResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("info")
    infoAdapter.toJson(writer, value_.info)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}

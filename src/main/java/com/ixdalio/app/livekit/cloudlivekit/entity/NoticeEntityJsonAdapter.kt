/*
 * Converts NoticeEntity to and from JSON with Moshi. fromJson reads each known field into a
 * nullable local and skips unknown keys. It builds the entity only after the object is closed. All
 * three fields are required, so a missing key or an explicit null throws. toJson writes the fields
 * in a fixed order and rejects a null entity.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NoticeEntityJsonAdapter(moshi: Moshi) : JsonAdapter<NoticeEntity>() {
  /**
   * The index order (0 nickName, 1 noticeContent, 2 noticeCreateTime) must match the when branches
   * in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("nickName", "noticeContent", "noticeCreateTime")

  /**
   * One String adapter is reused for both nickName and noticeContent.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nickName")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "noticeCreateTime")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("NoticeEntity").append(')') }

  override fun fromJson(reader: JsonReader): NoticeEntity {
    var nickName: String? = null
    var noticeContent: String? = null
    var noticeCreateTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> nickName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickName",
            "nickName", reader)
        1 -> noticeContent = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("noticeContent", "noticeContent", reader)
        2 -> noticeCreateTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noticeCreateTime", "noticeCreateTime", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"nickName":"a","noticeContent":"b"} has no noticeCreateTime, so it throws
    // missingProperty after endObject instead of building a partial entity. A repeated key keeps
    // its last value.
    return NoticeEntity(
        nickName = nickName ?: throw Util.missingProperty("nickName", "nickName", reader),
        noticeContent = noticeContent ?: throw Util.missingProperty("noticeContent",
            "noticeContent", reader),
        noticeCreateTime = noticeCreateTime ?: throw Util.missingProperty("noticeCreateTime",
            "noticeCreateTime", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NoticeEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nickName")
    stringAdapter.toJson(writer, value_.nickName)
    writer.name("noticeContent")
    stringAdapter.toJson(writer, value_.noticeContent)
    writer.name("noticeCreateTime")
    longAdapter.toJson(writer, value_.noticeCreateTime)
    writer.endObject()
  }
}

/*
 * Moshi adapter for HistoryResp that maps the "data" key to historyList and the "message" and
 * "status" keys to properties set after construction. fromJson collects values into nullable
 * locals and skips unknown keys. It then builds the response and copies only the keys that
 * appeared, so missing ones keep the values the new object already holds. toJson writes all three
 * keys in a fixed order.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HistoryRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HistoryResp>() {
  /**
   * Indexes 0 to 2 match the when branches below, and any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

  private val listOfHistoryModelAdapter: JsonAdapter<List<HistoryModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HistoryModel::class.java),
      emptySet(), "historyList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("HistoryResp").append(')')
    }

  override fun fromJson(reader: JsonReader): HistoryResp {
    var historyList: List<HistoryModel>? = null
    var message: String? = null
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws; only a missing key falls back to the empty list.
        0 -> historyList = listOfHistoryModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("historyList", "data", reader)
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
    return HistoryResp(
        historyList = historyList ?: mutableListOf()
    ).apply {
            // The Elvis operator keeps the value the new object already carries when the key was
            // absent; for example, a body of just {"data":[]} leaves message and status unchanged.
            this.message = message ?: this.message
            this.status = status ?: this.status
        }
  }

  override fun toJson(writer: JsonWriter, value: HistoryResp?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfHistoryModelAdapter.toJson(writer, value.historyList)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}

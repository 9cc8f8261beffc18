/*
 * Moshi adapter that turns a JSON object into a HistoryModel and back, mapping several keys to
 * differently named properties. fromJson finds each key's index in options, reads the value
 * through the matching delegate adapter, and records which keys it has seen in a bitmask. It then
 * builds the model through Kotlin's synthetic default-arguments constructor, which it finds by
 * reflection once and caches. toJson writes all seven keys in a fixed order.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HistoryModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HistoryModel>() {
  /**
   * The order of these keys sets the index that selectName returns, from 0 for id to 6 for type,
   * and the when branches and mask bits depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "examinationId",
      "examinationName", "totalQuestionNumbers", "examBeginTime", "status", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

  private val paperStatusAdapter: JsonAdapter<PaperStatus> = moshi.adapter(PaperStatus::class.java,
      emptySet(), "status")

  private val paperTypeAdapter: JsonAdapter<PaperType> = moshi.adapter(PaperType::class.java,
      emptySet(), "type")

  /**
   * Holds the result of the reflective constructor lookup; it is volatile so a reference stored by
   * one thread is seen by other threads.
   */
  @Volatile
  private var constructorRef: Constructor<HistoryModel>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("HistoryModel").append(')')
    }

  override fun fromJson(reader: JsonReader): HistoryModel {
    var id: String? = null
    var examinationId: String? = null
    var examinationName: String? = null
    // This starts at 0, not null, because the synthetic constructor takes a primitive int, and
    // reflection would reject a null argument for it when the key is absent.
    var count: Int? = 0
    var time: String? = null
    var status: PaperStatus? = null
    var type: PaperType? = null
    // Each cleared bit marks a parameter that was present in the JSON; set bits use the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any known key throws instead of falling back to a default.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // For example, JSON with only id and status clears bits 0 and 5, which leaves mask0 =
          // 0xffffffde.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          examinationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("examinationId", "examinationId", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          examinationName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
              "examinationName", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
              "totalQuestionNumbers", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time",
              "examBeginTime", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          status = paperStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          type = paperTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The signature is the seven properties, then the int mask and the marker slot; newInstance
    // passes null for the marker.
    val localConstructor: Constructor<HistoryModel> = this.constructorRef
        ?: HistoryModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, String::class.java,
            PaperStatus::class.java, PaperType::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        id,
        examinationId,
        examinationName,
        count,
        time,
        status,
        type,
        mask0,
        null
    )
  }

  /**
   * Every property is written, including any that took a default on read, and the key names match
   * those in options.
   */
  override fun toJson(writer: JsonWriter, value: HistoryModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("examinationId")
    stringAdapter.toJson(writer, value.examinationId)
    writer.name("examinationName")
    stringAdapter.toJson(writer, value.name)
    writer.name("totalQuestionNumbers")
    intAdapter.toJson(writer, value.count)
    writer.name("examBeginTime")
    stringAdapter.toJson(writer, value.time)
    writer.name("status")
    paperStatusAdapter.toJson(writer, value.status)
    writer.name("type")
    paperTypeAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}

/*
 * Converts PaperReportResp to and from a JSON object with data, message and status. Only data is a
 * constructor parameter, so fromJson builds the object through the cached default-arguments
 * constructor with a one-bit mask. It then assigns message and status to the inherited BaseResp
 * properties.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaperReportRespJsonAdapter(moshi: Moshi) : JsonAdapter<PaperReportResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

  private val paperReportModelAdapter: JsonAdapter<PaperReportModel> =
      moshi.adapter(PaperReportModel::class.java, emptySet(), "paperReport")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<PaperReportResp>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PaperReportResp)"

  override fun fromJson(reader: JsonReader): PaperReportResp {
    var paperReport: PaperReportModel? = null
    var message: String? = null
    // message and status stay null when their keys are absent, so the apply block below keeps
    // whatever value the new object already holds.
    var status: Int? = null
    // A cleared bit marks the report as read from JSON; otherwise the constructor default is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Absent data leaves bit 0 set, so the constructor supplies a fresh PaperReportModel();
          // an explicit null throws instead.
          paperReport = paperReportModelAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("paperReport", "data", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // These branches touch no mask bit because message and status are not constructor
        // parameters.
        1 -> message = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("message", "message", reader)
        2 -> status = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
      }
    }
    reader.endObject()
    // The signature is the one model parameter, the Int mask and the marker, matching the
    // single-property constructor.
    val localConstructor: Constructor<PaperReportResp> = this.constructorRef ?:
        PaperReportResp::class.java.getDeclaredConstructor(PaperReportModel::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        paperReport,
        mask0,
        null
        ).apply {
          // Falls back to the value the new object already holds when the key was absent.
          this.message = message ?: this.message
          this.status = status ?: this.status
        }
  }

  override fun toJson(writer: JsonWriter, value: PaperReportResp?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    paperReportModelAdapter.toJson(writer, value.paperReport)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}

/*
 * Converts between PaperListResp and a JSON object with the keys "data", "message" and "status",
 * passing each value to an adapter obtained from Moshi. Reading collects the three values, builds
 * the object through a reflective constructor that takes the list plus a bitmask, then sets
 * message and status on the result. Writing always emits all three keys in that order.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaperListRespJsonAdapter(moshi: Moshi) : JsonAdapter<PaperListResp>() {
  /**
   * selectName returns an index into this list, so the cases 0, 1 and 2 in fromJson mean data,
   * message and status.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

  private val listOfPaperListModelAdapter: JsonAdapter<List<PaperListModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PaperListModel::class.java),
      emptySet(), "paperList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "status")

  @Volatile
  private var constructorRef: Constructor<PaperListResp>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PaperListResp").append(')') }

  override fun fromJson(reader: JsonReader): PaperListResp {
    var paperList: List<PaperListModel>? = null
    var message: String? = null
    var status: Int? = null
    reader.beginObject()
    // A set bit tells the constructor to use that parameter's default, so starting at -1 leaves
    // every parameter defaulted until its key is seen.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          paperList = listOfPaperListModelAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("paperList", "data", reader)
          // Clears bit 0 so that the supplied list is used: -1 and 0xfffffffe gives -2. If "data"
          // never appears, the mask stays -1 and the constructor uses the default list instead of
          // the null it is passed.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> message = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("message", "message", reader)
        // A JSON null under any known key throws here instead of falling back to a default.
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
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<PaperListResp> = this.constructorRef ?:
        PaperListResp::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    val result = localConstructor.newInstance(
        paperList,
        mask0,
        null
    ).apply {
      // Keys that were absent keep the values the constructor already set.
      this.message = message ?: this.message
      this.status = status ?: this.status
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: PaperListResp?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfPaperListModelAdapter.toJson(writer, value.paperList)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}

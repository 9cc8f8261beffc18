/*
 * Converts MessageCategoryResp, which Api.category returns, to and from a JSON object with list,
 * message and status keys. Only list is a constructor parameter with a default, and bit 0 of mask0
 * tracks it. message and status are read into locals and assigned to the built object afterwards,
 * so the constructed values are kept when a key is missing. The reflective defaults constructor is
 * cached in constructorRef after its first use. toJson always writes all three keys.
 */
package com.ixdalio.rx.network.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MessageCategoryRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageCategoryResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list", "message", "status")

  /**
   * Built from the parameterized type List<MessageCategoryModel>, so Moshi parses each element
   * with its adapter for MessageCategoryModel.
   */
  private val listOfMessageCategoryModelAdapter: JsonAdapter<List<MessageCategoryModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageCategoryModel::class.java),
      emptySet(), "list")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<MessageCategoryResp>? = null

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MessageCategoryResp").append(')') }

  public override fun fromJson(reader: JsonReader): MessageCategoryResp {
    var list: List<MessageCategoryModel>? = null
    var message: String? = null
    // This stays null when the key is absent, which tells the apply block below to keep the
    // constructed status.
    var status: Int? = null
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = listOfMessageCategoryModelAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("list", "list", reader)
          // $mask is inverted at top of method to simplify tests against zero.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // message and status leave mask0 alone because they are not constructor parameters; a
        // missing key simply leaves its local null.
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        2 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: MessageCategoryResp
    // Only bit 0 is tracked, so 0xfffffffe means list was present; -1 means it was absent and
    // needs its default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      result = MessageCategoryResp(
          list = list as List<MessageCategoryModel>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "INAPPLICABLE_JVM_NAME")
      val localConstructor: Constructor<MessageCategoryResp> =
          this.constructorRef ?: MessageCategoryResp::class.java.getDeclaredConstructor(
          List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Passes list as null with bit 0 still set, so the constructor substitutes the default list.
      result = localConstructor.newInstance(
          list,
          mask0,
          /*DefaultConstructorMarker*/null)
    }
    // Example: for the JSON {"list":[],"status":3}, the result has status 3 and keeps the
    // constructor's message, since the local message stays null.
    return result.apply {
      this.message = message ?: this.message
      this.status = status ?: this.status
    }
  }

  /**
   * Accepts only a non-null value and writes list, message and status unconditionally.
   */
  public override fun toJson(writer: JsonWriter, value_: MessageCategoryResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listOfMessageCategoryModelAdapter.toJson(writer, value_.list)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}

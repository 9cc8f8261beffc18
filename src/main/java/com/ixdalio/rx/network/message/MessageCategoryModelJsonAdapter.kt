/*
 * Converts MessageCategoryModel to and from a JSON object whose keys title, image_url, content,
 * create_time, new_count and name map to showTitle, iconResId, content, createTime, newCount and
 * type. fromJson accepts the keys in any order, rejects explicit nulls and skips unknown keys. It
 * records in a bit mask which of the six fields appeared. When all six are present it calls the
 * ordinary constructor; otherwise it calls Kotlin's synthetic defaults constructor through a
 * cached reflective lookup, so absent fields take their declared defaults. toJson always writes
 * all six keys in a fixed order.
 */
package com.ixdalio.rx.network.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MessageCategoryModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageCategoryModel>() {
  /**
   * The order of these names sets the index that selectName returns, so the when branches 0 to 5
   * must follow this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "image_url", "content",
      "create_time", "new_count", "name")

  /**
   * One String adapter serves all five string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "showTitle")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "newCount")

  @Volatile
  private var constructorRef: Constructor<MessageCategoryModel>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MessageCategoryModel").append(')') }

  public override fun fromJson(reader: JsonReader): MessageCategoryModel {
    var showTitle: String? = null
    var iconResId: String? = null
    var content: String? = null
    var createTime: String? = null
    // The 0 reaches the constructor only on the reflective path with bit 4 still set, where the
    // defaults constructor ignores it and uses the declared default.
    var newCount: Int? = 0
    var type: String? = null
    // All bits start set; each known key clears its own bit, from bit 0 for title to bit 5 for
    // name.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A duplicate key is simply read again, so the last value wins and its bit is cleared a
      // second time with no effect.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws through unexpectedNull instead of leaving the field null;
          // every known key behaves the same way.
          showTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showTitle",
              "title", reader)
          // $mask is inverted at top of method to simplify tests against zero.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          iconResId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconResId",
              "image_url", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          createTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createTime",
              "create_time", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          val value_ = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("newCount", "new_count", reader)
          newCount = value_
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "name",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if all six keys arrive, bits 0 to 5 are cleared, -1 becomes 0xffffffc0, and this
    // direct path runs. If new_count is missing, bit 4 (0x10) stays set, mask0 is 0xffffffd0, and
    // the reflective path applies newCount's default.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MessageCategoryModel (
        showTitle = showTitle as String,
        iconResId = iconResId as String,
        content = content as String,
        createTime = createTime as String,
        newCount = newCount as Int,
        type = type as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "INAPPLICABLE_JVM_NAME")
      val localConstructor: Constructor<MessageCategoryModel> =
          this.constructorRef ?: MessageCategoryModel::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Fields that are still null are passed as null but ignored, because their set bits in mask0
      // tell the constructor to use the defaults.
      return localConstructor.newInstance(
          showTitle,
          iconResId,
          content,
          createTime,
          newCount,
          type,
          mask0,
          /*DefaultConstructorMarker*/null)
    }
  }

  /**
   * Accepts only a non-null value and writes every field, so the output holds all six keys even
   * for values that were defaulted on read.
   */
  public override fun toJson(writer: JsonWriter, value_: MessageCategoryModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.showTitle)
    writer.name("image_url")
    stringAdapter.toJson(writer, value_.iconResId)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("create_time")
    stringAdapter.toJson(writer, value_.createTime)
    writer.name("new_count")
    intAdapter.toJson(writer, value_.newCount)
    writer.name("name")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}

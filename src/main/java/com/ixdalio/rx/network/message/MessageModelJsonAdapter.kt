/*
 * Converts JSON objects with snake_case keys into MessageModel and back, using Moshi's shared
 * string and boolean adapters. fromJson matches each key against a fixed option list, decodes its
 * value, rejects JSON nulls, and clears one bit in a mask for every field it saw. If all seven
 * fields arrived, the primary constructor is called directly. Otherwise the Kotlin
 * default-argument constructor is looked up by reflection, cached, and given the mask so that
 * absent fields take their declared defaults. toJson always writes all seven keys under the same
 * names.
 */
package com.ixdalio.rx.network.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageModel>() {
  /**
   * The position of each name is the index selectName returns, and index i is tied to mask bit 1
   * shl i, so the when branches, the bits and this order must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("business_id", "content",
      "create_time", "is_read", "id", "source", "title")

  /**
   * One adapter serves all six String properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "businessId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isRead")

  /**
   * The reflective constructor is cached after its first lookup, and volatile makes the cached
   * value visible to other threads; a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MessageModel>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MessageModel").append(')') }

  override fun fromJson(reader: JsonReader): MessageModel? {
    var businessId: String? = null
    var content: String? = null
    var createTime: String? = null
    var isRead: Boolean? = false
    var messageId: String? = null
    var sourceType: String? = null
    var title: String? = null
    // All bits start set, and each field that is read clears its own bit; after all seven keys, -1
    // and the complement of 127 gives -128.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here instead of being treated as a missing key, and the
          // same holds in every branch below.
          businessId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("businessId", "business_id", reader)
          mask = mask and (1.inv())
        }
        1 -> {
          content = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("content", "content", reader)
          mask = mask and (2.inv())
        }
        2 -> {
          createTime = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("createTime", "create_time", reader)
          mask = mask and (4.inv())
        }
        3 -> {
          isRead = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isRead", "is_read", reader)
          mask = mask and (8.inv())
        }
        4 -> {
          messageId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("messageId", "id", reader)
          mask = mask and (16.inv())
        }
        5 -> {
          sourceType = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("sourceType", "source", reader)
          mask = mask and (32.inv())
        }
        6 -> {
          title = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("title", "title", reader)
          mask = mask and (64.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -128 means bits 0 to 6 are all cleared. If is_read were absent, bit 8 would stay set, giving
    // -120, and the reflection path would run.
    if (mask == -128) {
      return MessageModel(
          businessId!!,
          content!!,
          createTime!!,
          isRead!!,
          messageId!!,
          sourceType!!,
          title!!
      )
    } else {
      // The synthetic constructor takes the seven values, then the int mask, whose set bits mark
      // parameters to replace with defaults, then a marker argument passed as null; unset fields
      // are passed as their initial values.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MessageModel> = this.constructorRef ?:
          MessageModel::class.java.getDeclaredConstructor(String::class.java, String::class.java, 
          String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(businessId, content, createTime, isRead, messageId,
          sourceType, title, mask, null)
    }
  }

  /**
   * A null value throws, and nullable values must go through nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: MessageModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys match the names in options, so this output reads back through the fast path with a mask
    // of -128.
    writer.beginObject()
    writer.name("business_id")
    stringAdapter.toJson(writer, value_.businessId)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("create_time")
    stringAdapter.toJson(writer, value_.createTime)
    writer.name("is_read")
    booleanAdapter.toJson(writer, value_.isRead)
    writer.name("id")
    stringAdapter.toJson(writer, value_.messageId)
    writer.name("source")
    stringAdapter.toJson(writer, value_.sourceType)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}

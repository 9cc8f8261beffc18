/*
 * Reads and writes AdModel as a JSON object with six keys. fromJson records in a bitmask which
 * keys appeared. When all six did, it calls the primary constructor directly; otherwise it invokes
 * the Kotlin default-arguments constructor by reflection, so absent fields take their declared
 * defaults. That constructor is looked up once and kept in constructorRef.
 */
package com.ixdalio.rx.network.ad

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AdModelJsonAdapter(moshi: Moshi) : JsonAdapter<AdModel>() {

  /**
   * The order of names here fixes the indices that selectName returns, and the when branches in
   * fromJson rely on those indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "type",
      "image_url", "location", "business_data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "location")

  /**
   * Volatile so that a constructor found on one thread is visible to others; a race only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AdModel>? = null

  /**
   * 29 is the exact length of "GeneratedJsonAdapter(AdModel)".
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("AdModel").append(')') }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): AdModel {
      var id: String? = null
      var title: String? = null
      var type: String? = null
      var imageUrl: String? = null
      // Starts at 0 rather than null because the reflective constructor takes a primitive int, and
      // passing null for it would fail.
      var location: Int? = 0
      var businessData: String? = null
      // Each bit stands for one parameter in declaration order. All bits start set, meaning "use
      // the default", and each key read clears its bit: id clears bit 0, location clears bit 4.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  // An explicit JSON null is rejected with an exception instead of falling back to
                  // the default.
                  id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                  mask0 = mask0 and 0xfffffffe.toInt()
              }
              1 -> {
                  title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                  mask0 = mask0 and 0xfffffffd.toInt()
              }
              2 -> {
                  type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                  mask0 = mask0 and 0xfffffffb.toInt()
              }
              3 -> {
                  imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "image_url",
                      reader)
                  mask0 = mask0 and 0xfffffff7.toInt()
              }
              4 -> {
                  location = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "location", reader)
                  mask0 = mask0 and 0xffffffef.toInt()
              }
              5 -> {
                  businessData = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("businessData",
                      "business_data", reader)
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
      // Only the low six bits cleared means every key was present. For example, JSON with just id
      // and title leaves mask0 at 0xfffffffc, so the reflective path runs and the other four
      // fields get their defaults.
      return if (mask0 == 0xffffffc0.toInt()) {
          // All parameters, use default constructor for better performance
          AdModel(id!!, title!!, type!!, imageUrl!!, location!!, businessData!!)
      } else {
          // Reflection fallback
          var constructor = constructorRef
          if (constructor == null) {
              constructor = AdModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                  String::class.java, String::class.java, Int::class.java, String::class.java, Int::class.java,
                  Util.DEFAULT_CONSTRUCTOR_MARKER)
              this.constructorRef = constructor
          }
          // The arguments are the six field values, the mask telling the constructor which ones to
          // replace with defaults, and null for the marker parameter.
          constructor.newInstance(id, title, type, imageUrl, location, businessData, mask0, null)
      }
  }

  override fun toJson(writer: JsonWriter, value_: AdModel?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      stringAdapter.toJson(writer, value_.id)
      writer.name("title")
      stringAdapter.toJson(writer, value_.title)
      writer.name("type")
      stringAdapter.toJson(writer, value_.type)
      writer.name("image_url")
      stringAdapter.toJson(writer, value_.imageUrl)
      writer.name("location")
      intAdapter.toJson(writer, value_.location)
      writer.name("business_data")
      stringAdapter.toJson(writer, value_.businessData)
      writer.endObject()
  }
}

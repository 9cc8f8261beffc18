/*
 * Reads and writes AdResp, whose list key fills the constructor parameter adList, while message
 * and status are properties assigned after construction. fromJson tracks only whether list
 * appeared, and uses that to choose between the direct constructor and a cached reflective
 * default-arguments constructor. It then copies message and status onto the result when they are
 * present. toJson writes all three keys.
 */
package com.ixdalio.rx.network.ad

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AdRespJsonAdapter(moshi: Moshi) : JsonAdapter<AdResp>() {

  private val options: JsonReader.Options = JsonReader.Options.of("list", "message", "status")

  private val listOfAdModelAdapter: JsonAdapter<List<AdModel>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      AdModel::class.java), emptySet(), "adList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<AdResp>? = null

  /**
   * 28 is the exact length of "GeneratedJsonAdapter(AdResp)".
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("AdResp").append(')') }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): AdResp {
      var adList: List<AdModel>? = null
      var message: String? = null
      var status: Int? = null
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  adList = listOfAdModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adList", "list", reader)
                  // adList is the only defaulted constructor parameter, so bit 0 is the only bit
                  // to clear.
                  mask0 = 0xfffffffe.toInt()
              }
              1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
              2 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Without a list key, mask0 stays -1 and the reflective constructor supplies adList's
      // default; with it, AdResp(adList) is called directly.
      val result = if (mask0 == 0xfffffffe.toInt()) {
           // All parameters, use default constructor for better performance
          AdResp(adList!!)
      }
      else {
           // Reflection fallback
          var constructor = constructorRef
          if (constructor == null) {
              constructor = AdResp::class.java.getDeclaredConstructor(List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
              this.constructorRef = constructor
          }
          constructor.newInstance(adList, mask0, null)
      }
      // Absent keys keep whatever value the constructed object already holds; an explicit JSON
      // null has already thrown above rather than reaching here.
      result.message = message ?: result.message
      result.status = status ?: result.status
      return result
  }

  override fun toJson(writer: JsonWriter, value_: AdResp?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("list")
      listOfAdModelAdapter.toJson(writer, value_.adList)
      writer.name("message")
      stringAdapter.toJson(writer, value_.message)
      writer.name("status")
      intAdapter.toJson(writer, value_.status)
      writer.endObject()
  }
}

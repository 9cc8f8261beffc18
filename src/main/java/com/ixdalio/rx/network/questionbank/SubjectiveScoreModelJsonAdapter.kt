/*
 * Converts SubjectiveScoreModel to and from a JSON object with the keys questionId and score.
 * Reading walks the object's keys and records which ones appeared in a bit mask. It then calls the
 * class's default-filling constructor through reflection, so absent keys take their Kotlin
 * defaults. Writing always emits both keys. The constructor found on the first read is kept in
 * constructorRef and reused by later reads.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubjectiveScoreModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubjectiveScoreModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("questionId", "score")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "questionId")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "score")

  @Volatile
  private var constructorRef: Constructor<SubjectiveScoreModel>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SubjectiveScoreModel").append(')')
  }

  override fun fromJson(reader: JsonReader): SubjectiveScoreModel {
    var questionId: String? = null
    var score: Double? = 0.0
    // Every bit starts set, meaning "use the default", and reading a key clears its bit. With only
    // score present the mask ends as 0xfffffffd, so bit 0 stays set and questionId becomes the
    // empty string.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected rather than replaced by the default, because the
          // property is non-null.
          questionId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("questionId", "questionId", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          score = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("score", "score", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<SubjectiveScoreModel> = this.constructorRef ?: SubjectiveScoreModel::class.java.getDeclaredConstructor(String::class.java,
        Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        questionId,
        score,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: SubjectiveScoreModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("questionId")
    stringAdapter.toJson(writer, value.questionId)
    writer.name("score")
    doubleAdapter.toJson(writer, value.score)
    writer.endObject()
  }
}

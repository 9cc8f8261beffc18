/*
 * Reads and writes UserAnswerQuestionModel as a JSON object of seven keys. Each value is handed to
 * an adapter taken from the given Moshi, so the JSON form of AnswerStatue and QuestionType depends
 * on what Moshi supplies. fromJson collects values plus a presence mask and builds the object
 * through a reflected constructor that fills defaults for absent keys. toJson writes all seven
 * keys in a fixed order, defaults included.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserAnswerQuestionModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserAnswerQuestionModel>() {
  /**
   * The order of these names fixes the indices that selectName returns in fromJson. A key added or
   * moved here must be matched by the when branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("questionIndex", "questionId",
      "answer", "readAnalyze", "answerStatus", "questionType", "chapterId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "questionIndex")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "questionId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "readAnalyze")

  private val answerStatueAdapter: JsonAdapter<AnswerStatue> =
      moshi.adapter(AnswerStatue::class.java, emptySet(), "status")

  private val questionTypeAdapter: JsonAdapter<QuestionType> =
      moshi.adapter(QuestionType::class.java, emptySet(), "questionType")

  /**
   * Volatile, so a constructor stored during one thread's read is visible to other threads. Until
   * it is stored, each read looks the constructor up again.
   */
  @Volatile
  private var constructorRef: Constructor<UserAnswerQuestionModel>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("UserAnswerQuestionModel").append(')')
  }

  override fun fromJson(reader: JsonReader): UserAnswerQuestionModel {
    // These starting values are placeholders. A property whose mask bit is still set gets its
    // Kotlin default, so a missing readAnalyze comes out true, not false.
    var questionIndex: Int? = 0
    var questionId: String? = null
    var answer: String? = null
    var readAnalyze: Boolean? = false
    var status: AnswerStatue? = null
    var questionType: QuestionType? = null
    var chapterId: String? = null
    // Bit n is cleared when the key at index n in options is read. For an object holding only
    // questionId and answer, bits 1 and 2 clear, giving 0xfffffff9, and the other five properties
    // take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          questionIndex = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("questionIndex", "questionIndex", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          questionId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("questionId", "questionId", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          answer = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("answer", "answer", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          readAnalyze = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("readAnalyze", "readAnalyze", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          status = answerStatueAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("status", "answerStatus", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          questionType = questionTypeAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("questionType", "questionType", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          chapterId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("chapterId", "chapterId", reader)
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
    // The lookup needs a constructor taking the seven property types followed by an Int and the
    // marker type. newInstance fills those last two slots with mask0 and null.
    val localConstructor: Constructor<UserAnswerQuestionModel> =
        this.constructorRef ?: UserAnswerQuestionModel::class.java.getDeclaredConstructor(
        Int::class.javaPrimitiveType, String::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, AnswerStatue::class.java, QuestionType::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    return localConstructor.newInstance(
        questionIndex,
        questionId,
        answer,
        readAnalyze,
        status,
        questionType,
        chapterId,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: UserAnswerQuestionModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("questionIndex")
    intAdapter.toJson(writer, value.questionIndex)
    writer.name("questionId")
    stringAdapter.toJson(writer, value.questionId)
    writer.name("answer")
    stringAdapter.toJson(writer, value.answer)
    writer.name("readAnalyze")
    booleanAdapter.toJson(writer, value.readAnalyze)
    writer.name("answerStatus")
    answerStatueAdapter.toJson(writer, value.status)
    writer.name("questionType")
    questionTypeAdapter.toJson(writer, value.questionType)
    writer.name("chapterId")
    stringAdapter.toJson(writer, value.chapterId)
    writer.endObject()
  }
}

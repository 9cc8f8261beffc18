/*
 * Converts QuestionModel to and from JSON with Moshi by hand, mapping JSON keys to properties.
 * fromJson matches each key against a fixed name table, reads it with the delegate adapter for its
 * type, and records which constructor parameters were present in a bit mask. It then calls
 * QuestionModel's synthetic default-argument constructor, found once by reflection and cached, and
 * sets two more properties on the result. toJson writes all seventeen keys back in the same order.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * One delegate adapter is held per value type and shared by every property of that type; for
 * example, stringAdapter serves id, htmlContent, content and answer.
 */
class QuestionModelJsonAdapter(moshi: Moshi) : JsonAdapter<QuestionModel>() {
  /**
   * selectName returns a position in this list, so 0 is "id" and 16 is "questionNumber";
   * reordering it means renumbering the when branches in fromJson. Some keys differ from the
   * property names: "chapterId" fills sectionId and "images" fills imageList.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "chapterId", "htmlContent",
      "content", "images", "type", "userAnswer", "isFavor", "score", "userScore", "choices",
      "answer", "status", "analyze", "statistic", "isReadAnalyze", "questionNumber")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "questionId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "sectionId")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "imageList")

  private val questionTypeAdapter: JsonAdapter<QuestionType> =
      moshi.adapter(QuestionType::class.java, emptySet(), "type")

  /**
   * Shared by isFavor and isReadAnalyze.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isFavor")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "_score")

  private val listOfChoiceModelAdapter: JsonAdapter<List<ChoiceModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChoiceModel::class.java),
      emptySet(), "choices")

  private val nullableAnswerStatueAdapter: JsonAdapter<AnswerStatue?> =
      moshi.adapter(AnswerStatue::class.java, emptySet(), "_status")

  private val analyzeModelAdapter: JsonAdapter<AnalyzeModel> =
      moshi.adapter(AnalyzeModel::class.java, emptySet(), "analyze")

  private val statisticModelAdapter: JsonAdapter<StatisticModel> =
      moshi.adapter(StatisticModel::class.java, emptySet(), "statistic")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "questionNumber")

  @Volatile
  private var constructorRef: Constructor<QuestionModel>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("QuestionModel").append(')')
  }

  override fun fromJson(reader: JsonReader): QuestionModel {
    reader.beginObject()
    // Each read property clears its bit; set bits make the synthetic constructor use defaults
    var constructorMask = -1
    var questionId: String? = null
    var sectionId: String? = null
    var htmlContent: String? = null
    var content: String? = null
    var imageList: List<String>? = null
    var type: QuestionType? = null
    var userAnswer: String? = null
    var isFavor = false
    var score: Double? = null
    var userScore: Double? = null
    var choices: List<ChoiceModel>? = null
    var answer: String? = null
    var status: AnswerStatue? = null
    var analyze: AnalyzeModel? = null
    var statistic: StatisticModel? = null
    // isReadAnalyze and questionNumber stay null when their key is absent; they have no mask bit
    // and are not constructor arguments.
    var isReadAnalyze: Boolean? = null
    var questionNumber: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values are skipped rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a non-null property throws, naming both the property and the JSON key.
          questionId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("questionId", "id", reader)
          // Example: if the object holds only "id" and "type", bits 0 and 5 are cleared, giving
          // 0xffffffde, so the other thirteen constructor parameters fall back to their defaults.
          constructorMask = constructorMask and 0xfffffffe.toInt()
        }
        1 -> {
          // Nullable properties accept JSON null and still clear their bit, so an explicit null
          // replaces the default with null.
          sectionId = nullableStringAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xfffffffd.toInt()
        }
        2 -> {
          htmlContent = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("htmlContent", "htmlContent", reader)
          constructorMask = constructorMask and 0xfffffffb.toInt()
        }
        3 -> {
          content = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("content", "content", reader)
          constructorMask = constructorMask and 0xfffffff7.toInt()
        }
        4 -> {
          imageList = nullableListOfStringAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xffffffef.toInt()
        }
        5 -> {
          type = questionTypeAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("type", "type", reader)
          constructorMask = constructorMask and 0xffffffdf.toInt()
        }
        6 -> {
          userAnswer = nullableStringAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xffffffbf.toInt()
        }
        7 -> {
          isFavor = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isFavor", "isFavor", reader)
          constructorMask = constructorMask and 0xffffff7f.toInt()
        }
        8 -> {
          score = nullableDoubleAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xfffffeff.toInt()
        }
        9 -> {
          userScore = nullableDoubleAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xfffffdff.toInt()
        }
        10 -> {
          choices = listOfChoiceModelAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("choices", "choices", reader)
          constructorMask = constructorMask and 0xfffffbff.toInt()
        }
        11 -> {
          answer = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("answer", "answer", reader)
          constructorMask = constructorMask and 0xfffff7ff.toInt()
        }
        12 -> {
          status = nullableAnswerStatueAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xffffefff.toInt()
        }
        13 -> {
          analyze = analyzeModelAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("analyze", "analyze", reader)
          constructorMask = constructorMask and 0xffffdfff.toInt()
        }
        14 -> {
          statistic = statisticModelAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("statistic", "statistic", reader)
          constructorMask = constructorMask and 0xffffbfff.toInt()
        }
        15 -> {
          // No mask bit is cleared here; the value is applied after construction.
          isReadAnalyze = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isReadAnalyze", "isReadAnalyze", reader)
        }
        16 -> {
          questionNumber = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("questionNumber", "questionNumber", reader)
        }
      }
    }
    reader.endObject()
    // The parameter types must match the synthetic constructor exactly: the fifteen properties in
    // declaration order, then the Int mask, then the marker type. isFavor uses primitive boolean
    // and questionNumber's slot is the mask.
    val localConstructor: Constructor<QuestionModel> = this.constructorRef ?:
        QuestionModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, List::class.java, QuestionType::class.java,
        String::class.java, Boolean::class.javaPrimitiveType,
        Double::class.javaObjectType, Double::class.javaObjectType, List::class.java,
        String::class.java, AnswerStatue::class.java, AnalyzeModel::class.java,
        StatisticModel::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    // Absent parameters are passed as null or false placeholders, and the constructor substitutes
    // defaults wherever the mask bit is still set. The trailing null fills the marker slot.
    return localConstructor.newInstance(
        questionId,
        sectionId,
        htmlContent,
        content,
        imageList,
        type,
        userAnswer,
        isFavor,
        score,
        userScore,
        choices,
        answer,
        status,
        analyze,
        statistic,
        constructorMask,
        null
    ).apply {
      // Overwrites only when the key was read; otherwise it keeps the value the new instance
      // already holds.
      this.isReadAnalyze = isReadAnalyze ?: this.isReadAnalyze
      this.questionNumber = questionNumber ?: this.questionNumber
    }
  }

  override fun toJson(writer: JsonWriter, value: QuestionModel?) {
    // Null values are rejected; callers must wrap this adapter in nullSafe() to write them.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys are written in the same order as the options list. userAnswer, score, userScore and
    // status are read from the _userAnswerOld, _score, _userScore and _status properties.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.questionId)
    writer.name("chapterId")
    nullableStringAdapter.toJson(writer, value.sectionId)
    writer.name("htmlContent")
    stringAdapter.toJson(writer, value.htmlContent)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("images")
    nullableListOfStringAdapter.toJson(writer, value.imageList)
    writer.name("type")
    questionTypeAdapter.toJson(writer, value.type)
    writer.name("userAnswer")
    nullableStringAdapter.toJson(writer, value._userAnswerOld)
    writer.name("isFavor")
    booleanAdapter.toJson(writer, value.isFavor)
    writer.name("score")
    nullableDoubleAdapter.toJson(writer, value._score)
    writer.name("userScore")
    nullableDoubleAdapter.toJson(writer, value._userScore)
    writer.name("choices")
    listOfChoiceModelAdapter.toJson(writer, value.choices)
    writer.name("answer")
    stringAdapter.toJson(writer, value.answer)
    writer.name("status")
    nullableAnswerStatueAdapter.toJson(writer, value._status)
    writer.name("analyze")
    analyzeModelAdapter.toJson(writer, value.analyze)
    writer.name("statistic")
    statisticModelAdapter.toJson(writer, value.statistic)
    writer.name("isReadAnalyze")
    booleanAdapter.toJson(writer, value.isReadAnalyze)
    writer.name("questionNumber")
    intAdapter.toJson(writer, value.questionNumber)
    writer.endObject()
  }
}

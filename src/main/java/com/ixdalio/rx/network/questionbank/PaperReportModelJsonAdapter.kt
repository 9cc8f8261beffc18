/*
 * Reads and writes PaperReportModel as a JSON object of ten fields through Moshi, and hands each
 * value to an adapter shared by type. fromJson matches names to the options table by index and
 * records in a bitmask which properties arrived. It then builds the model through the Kotlin
 * default-arguments constructor, which is found by reflection and cached in constructorRef, so
 * absent fields get their declared defaults. toJson always writes all ten names in a fixed order.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaperReportModelJsonAdapter(moshi: Moshi) : JsonAdapter<PaperReportModel>() {
  /**
   * The index order here must match the when branches in fromJson. Position 9,
   * questionTypeSummaries, fills the property list, so inserting or reordering a name shifts every
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("score", "name", "totalScore",
      "answerDuration", "duration", "beatRate", "rightRate", "answerCount", "ranking",
      "questionTypeSummaries")

  /**
   * Adapters are shared per type rather than per field, so doubleAdapter also reads totalScore and
   * intAdapter also reads answerCount and ranking.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "score")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "duration")

  private val listOfQuestionListModelAdapter: JsonAdapter<List<QuestionListModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuestionListModel::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<PaperReportModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PaperReportModel)"

  override fun fromJson(reader: JsonReader): PaperReportModel {
    // Primitive-typed slots start at zero because newInstance cannot unbox null into a double or
    // int parameter. While the matching mask bit is set, the constructor uses the declared default
    // instead.
    var score: Double? = 0.0
    var name: String? = null
    var totalScore: Double? = 0.0
    var answerDuration: String? = null
    var duration: Int? = 0
    var beatRate: String? = null
    var rightRate: String? = null
    var answerCount: Int? = 0
    var ranking: Int? = 0
    var list: List<QuestionListModel>? = null
    // Each cleared bit marks a property read from JSON; set bits take the constructor default.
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
          // An explicit JSON null throws through Util.unexpectedNull, naming the property and key,
          // instead of falling back to the default. A repeated key overwrites the earlier value.
          score = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
            reader)
          // Clears bit 0, the bit for the first constructor parameter; each later branch clears
          // the bit at its own parameter position.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          totalScore = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalScore",
            "totalScore", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          answerDuration = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("answerDuration", "answerDuration", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          beatRate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("beatRate",
              "beatRate", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          rightRate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rightRate",
              "rightRate", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          answerCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answerCount",
            "answerCount", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          ranking = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ranking",
              "ranking", reader)
          // Example: for {"score":90.5,"ranking":3} the loop clears bits 0 and 8, which leaves
          // mask0 = 0xfffffefe, so the other eight properties take their defaults.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          list = listOfQuestionListModelAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("list", "questionTypeSummaries", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
      }
    }
    reader.endObject()
    // Looks up the synthetic constructor that takes all ten properties, then the Int mask, then
    // the marker. The types must match the property order exactly, or getDeclaredConstructor
    // throws NoSuchMethodException.
    val localConstructor: Constructor<PaperReportModel> = this.constructorRef ?:
        PaperReportModel::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
        String::class.java, Double::class.javaPrimitiveType, String::class.java,
        Int::class.javaPrimitiveType, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        score,
        name,
        totalScore,
        answerDuration,
        duration,
        beatRate,
        rightRate,
        answerCount,
        ranking,
        list,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: PaperReportModel?) {
    if (value == null) {
      // This adapter always writes an object, so null values must be handled by wrapping it with
      // nullSafe().
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("score")
    doubleAdapter.toJson(writer, value.score)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("totalScore")
    doubleAdapter.toJson(writer, value.totalScore)
    writer.name("answerDuration")
    stringAdapter.toJson(writer, value.answerDuration)
    writer.name("duration")
    intAdapter.toJson(writer, value.duration)
    writer.name("beatRate")
    stringAdapter.toJson(writer, value.beatRate)
    writer.name("rightRate")
    stringAdapter.toJson(writer, value.rightRate)
    writer.name("answerCount")
    intAdapter.toJson(writer, value.answerCount)
    writer.name("ranking")
    intAdapter.toJson(writer, value.ranking)
    // The property list goes back out under its JSON key, mirroring fromJson so the name survives
    // a round trip.
    writer.name("questionTypeSummaries")
    listOfQuestionListModelAdapter.toJson(writer, value.list)
    writer.endObject()
  }
}

/*
 * Converts the response envelope with keys "data", "message" and "status". Only "data" feeds a
 * constructor parameter, so only it has a mask bit. Message and status are assigned onto the built
 * object afterwards, and a missing key leaves whatever value construction gave it. The nested
 * report goes through the ReportModel adapter obtained from moshi.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReportRespJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ReportResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

    private val reportModelAdapter: JsonAdapter<ReportModel> =
            moshi.adapter<ReportModel>(ReportModel::class.java, emptySet(), "report")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "status")

    @Volatile
    private var constructorRef: Constructor<ReportResp>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(ReportResp)"
    }

    override fun fromJson(reader: JsonReader): ReportResp {
        var report: ReportModel? = null
        var message: String? = null
        // Nullable here so that an absent key can be told apart from any real status, including 0.
        var status: Int? = null
        // A cleared bit marks that "data" was read; otherwise the default report is used.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    report = reportModelAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("report", "data", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // Not tracked in mask0 because message is not a constructor parameter; it is
                // applied after construction.
                1 -> message = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("message", "message", reader)
                2 -> {
                    status = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("status", "status", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup signature is the single report parameter, the Int mask and the marker, cached
        // the same way as in the other adapters.
        val localConstructor: Constructor<ReportResp> = this.constructorRef ?:
                ReportResp::class.java.getDeclaredConstructor(ReportModel::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // For input {"status":0}, the mask stays -1, so report gets its default empty ReportModel,
        // status becomes 0 and message keeps its constructed value.
        return localConstructor.newInstance(report, mask0, null).apply {
            this.message = message ?: this.message
            this.status = status ?: this.status
        }
    }

    override fun toJson(writer: JsonWriter, value_: ReportResp?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are always written, including message and status even when they still
        // hold their constructed values.
        writer.beginObject()
        writer.name("data")
        reportModelAdapter.toJson(writer, value_.report)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}

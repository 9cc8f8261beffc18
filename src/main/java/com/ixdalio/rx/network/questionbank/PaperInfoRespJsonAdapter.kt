/*
 * Converts PaperInfoResp to and from a JSON object with the keys data, message and status. Reading
 * collects each known key into a local and skips unknown keys. It then builds the object through a
 * cached reflective constructor that takes paperInfo plus a presence mask, and assigns message and
 * status afterwards only when they appeared. Writing emits all three keys in a fixed order.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaperInfoRespJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PaperInfoResp>() {

    /**
     * Indices here are what selectName returns, so 0, 1 and 2 must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

    private val nullablePaperInfoModelAdapter: JsonAdapter<PaperInfoModel?> =
        moshi.adapter(PaperInfoModel::class.java, emptySet(), "paperInfo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "status")

    /**
     * Caches the constructor lookup; two threads racing on the first read may both look it up, and
     * whichever write lands last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<PaperInfoResp>? = null

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("PaperInfoResp").append(')')
        }

    override fun fromJson(reader: JsonReader): PaperInfoResp {
        var paperInfo: PaperInfoModel? = null
        var message: String? = null
        var status: Int? = null
        // A set bit tells the constructor to use the default for that parameter; only bit 0
        // (paperInfo) is used here, so an absent data key leaves -1 and a present one, even with a
        // null value, gives -2.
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
                    paperInfo = nullablePaperInfoModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // A JSON null for message or status throws instead of leaving the property unset.
                1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                    "message", reader)
                2 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
            }
        }
        reader.endObject()
        val localConstructor: Constructor<PaperInfoResp> = this.constructorRef ?:
            PaperInfoResp::class.java.getDeclaredConstructor(PaperInfoModel::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // The trailing null fills the marker parameter; message and status are not constructor
        // parameters, so they are assigned after construction.
        val result = localConstructor.newInstance(paperInfo, mask0, null)
        if (message != null) {
            result.message = message
        }
        if (status != null) {
            result.status = status
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: PaperInfoResp?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                " values.")
        }
        writer.beginObject()
        writer.name("data")
        nullablePaperInfoModelAdapter.toJson(writer, value.paperInfo)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}

/*
 * Converts between JSON objects and RoomEntity values with Moshi. The constructor looks up three
 * value adapters once: a non-null String adapter, a nullable String adapter and an Int adapter.
 * fromJson and toJson route each of the sixteen fields through one of these adapters. fromJson
 * matches each key to an options index, collects the values into local nullable variables, and
 * builds RoomEntity only after the whole object is read, rejecting any required field that is
 * absent. toJson writes the same sixteen JSON names, including the oddly cased roomOnlinenumber,
 * so its output uses the keys fromJson expects.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi is used only to look up the three value adapters below; no reference to it is kept as a
 * property.
 */
class RoomEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoomEntity>() {
    /**
     * Key table for selectName: each name's position is its branch index in fromJson (for example,
     * roomStatus is 5 and roomTeacherId is 15), so reordering or inserting a name here must be
     * mirrored in the when branches. The key roomOnlinenumber keeps its lowercase n, unlike the
     * Kotlin property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("roomNumber", "roomLiveUrl",
            "roomName", "roomVideoUrl", "roomOpenVideo", "roomStatus", "roomPrompt", "roomOpenHint",
            "roomStartTime", "roomOnlinenumber", "roomDescribe", "userSign", "roomBackgroundImg",
            "roomOpenBackground", "roomOpenCountdown", "roomTeacherId")

    /**
     * Shared by all seven required String fields, though it is requested under the name
     * roomNumber.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet<Annotation>(), "roomNumber")

    /**
     * Used only for roomVideoUrl, the one field that may be null or absent.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet<Annotation>(), "roomVideoUrl")

    /**
     * Shared by all eight Int fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
            emptySet<Annotation>(), "roomOpenVideo")

    /**
     * Yields GeneratedJsonAdapter(RoomEntity); 32 is only the builder's starting capacity.
     */
    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("RoomEntity").append(')')
        }
    }

    /**
     * Every value starts as null so that after the loop null means the key never appeared. A key
     * repeated in the input simply overwrites its earlier value.
     */
    override fun fromJson(reader: JsonReader): RoomEntity {
        var roomNumber: String? = null
        var roomLiveUrl: String? = null
        var roomName: String? = null
        var roomVideoUrl: String? = null
        var roomOpenVideo: Int? = null
        var roomStatus: Int? = null
        var roomPrompt: String? = null
        var roomOpenHint: Int? = null
        var roomStartTime: Int? = null
        var roomOnlineNumber: Int? = null
        var roomDescribe: String? = null
        var userSign: String? = null
        var roomBackgroundImg: String? = null
        var roomOpenBackground: Int? = null
        var roomOpenCountdown: Int? = null
        var roomTeacherId: Int? = null
        run {
            // beginObject throws unless the next token opens an object, so an array or a bare
            // value at this position fails here.
            reader.beginObject()
            while (reader.hasNext()) {
                // selectName consumes a matching key and returns its options index; an unmatched
                // key is left unread and yields -1.
                when (reader.selectName(options)) {
                    // A JSON null for a required String field is turned into unexpectedNull here,
                    // during the read, rather than at construction time.
                    0 -> roomNumber = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("roomNumber", "roomNumber", reader)
                    1 -> roomLiveUrl = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("roomLiveUrl", "roomLiveUrl", reader)
                    2 -> roomName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("roomName", "roomName", reader)
                    // There is no null check here, so an explicit null and an absent key both
                    // leave roomVideoUrl null.
                    3 -> roomVideoUrl = nullableStringAdapter.fromJson(reader)
                    4 -> roomOpenVideo = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("roomOpenVideo", "roomOpenVideo", reader)
                    5 -> roomStatus = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("roomStatus", "roomStatus", reader)
                    6 -> roomPrompt = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("roomPrompt", "roomPrompt", reader)
                    7 -> roomOpenHint = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("roomOpenHint", "roomOpenHint", reader)
                    8 -> roomStartTime = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("roomStartTime", "roomStartTime", reader)
                    9 -> roomOnlineNumber = intAdapter.fromJson(reader) ?: throw
                            // The first argument is the property name and the second is the JSON
                            // key; they differ only in the case of the n.
                            Util.unexpectedNull("roomOnlineNumber", "roomOnlinenumber", reader)
                    10 -> roomDescribe = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("roomDescribe", "roomDescribe", reader)
                    11 -> userSign = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("userSign", "userSign", reader)
                    12 -> roomBackgroundImg = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("roomBackgroundImg", "roomBackgroundImg", reader)
                    13 -> roomOpenBackground = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("roomOpenBackground", "roomOpenBackground", reader)
                    14 -> roomOpenCountdown = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("roomOpenCountdown", "roomOpenCountdown", reader)
                    15 -> roomTeacherId = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("roomTeacherId", "roomTeacherId", reader)
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        // skipValue must follow skipName because selectName left the unknown key
                        // unconsumed; skipping the value drops a nested object or array whole.
                        reader.skipValue()
                    }
                }
            }
            // Consumes the closing brace, leaving the reader just after this object for whatever
            // read comes next.
            reader.endObject()
        }
        // Required fields are checked only now, in argument order, so the first absent one throws.
        // For example, input lacking only roomTeacherId fails with missingProperty for
        // roomTeacherId, while input lacking only roomVideoUrl succeeds.
        return RoomEntity(
                roomNumber = roomNumber ?: throw Util.missingProperty("roomNumber", "roomNumber",
                        reader),
                roomLiveUrl = roomLiveUrl ?: throw Util.missingProperty("roomLiveUrl",
                        "roomLiveUrl", reader),
                roomName = roomName ?: throw Util.missingProperty("roomName", "roomName", reader),
                roomVideoUrl = roomVideoUrl,
                roomOpenVideo = roomOpenVideo ?: throw Util.missingProperty("roomOpenVideo",
                        "roomOpenVideo", reader),
                roomStatus = roomStatus ?: throw Util.missingProperty("roomStatus", "roomStatus",
                        reader),
                roomPrompt = roomPrompt ?: throw Util.missingProperty("roomPrompt", "roomPrompt",
                        reader),
                roomOpenHint = roomOpenHint ?: throw Util.missingProperty("roomOpenHint",
                        "roomOpenHint", reader),
                roomStartTime = roomStartTime ?: throw Util.missingProperty("roomStartTime",
                        "roomStartTime", reader),
                roomOnlineNumber = roomOnlineNumber ?: throw Util.missingProperty("roomOnlineNumber",
                        "roomOnlinenumber", reader),
                roomDescribe = roomDescribe ?: throw Util.missingProperty("roomDescribe",
                        "roomDescribe", reader),
                userSign = userSign ?: throw Util.missingProperty("userSign", "userSign", reader),
                roomBackgroundImg = roomBackgroundImg ?: throw
                        Util.missingProperty("roomBackgroundImg", "roomBackgroundImg", reader),
                roomOpenBackground = roomOpenBackground ?: throw
                        Util.missingProperty("roomOpenBackground", "roomOpenBackground", reader),
                roomOpenCountdown = roomOpenCountdown ?: throw
                        Util.missingProperty("roomOpenCountdown", "roomOpenCountdown", reader),
                roomTeacherId = roomTeacherId ?: throw Util.missingProperty("roomTeacherId",
                        "roomTeacherId", reader)
        )
    }

    /**
     * Writes all sixteen keys in options order; this adapter rejects a null RoomEntity itself
     * instead of writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: RoomEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("roomNumber")
        stringAdapter.toJson(writer, value_.roomNumber)
        writer.name("roomLiveUrl")
        stringAdapter.toJson(writer, value_.roomLiveUrl)
        writer.name("roomName")
        stringAdapter.toJson(writer, value_.roomName)
        writer.name("roomVideoUrl")
        // A null roomVideoUrl still has its name queued; whether the pair appears in the output
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.roomVideoUrl)
        writer.name("roomOpenVideo")
        intAdapter.toJson(writer, value_.roomOpenVideo)
        writer.name("roomStatus")
        intAdapter.toJson(writer, value_.roomStatus)
        writer.name("roomPrompt")
        stringAdapter.toJson(writer, value_.roomPrompt)
        writer.name("roomOpenHint")
        intAdapter.toJson(writer, value_.roomOpenHint)
        writer.name("roomStartTime")
        intAdapter.toJson(writer, value_.roomStartTime)
        // Written as roomOnlinenumber, the key fromJson matches at index 9.
        writer.name("roomOnlinenumber")
        intAdapter.toJson(writer, value_.roomOnlineNumber)
        writer.name("roomDescribe")
        stringAdapter.toJson(writer, value_.roomDescribe)
        writer.name("userSign")
        stringAdapter.toJson(writer, value_.userSign)
        writer.name("roomBackgroundImg")
        stringAdapter.toJson(writer, value_.roomBackgroundImg)
        writer.name("roomOpenBackground")
        intAdapter.toJson(writer, value_.roomOpenBackground)
        writer.name("roomOpenCountdown")
        intAdapter.toJson(writer, value_.roomOpenCountdown)
        writer.name("roomTeacherId")
        intAdapter.toJson(writer, value_.roomTeacherId)
        // Each beginObject needs this matching call, or the writer is left inside an open object.
        writer.endObject()
    }
}

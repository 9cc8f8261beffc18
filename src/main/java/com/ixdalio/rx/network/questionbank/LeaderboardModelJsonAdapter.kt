/*
 * Reads and writes LeaderboardModel as a JSON object with the keys "rankingUserVo", "score" and
 * "ranking". fromJson collects the keys that are present into locals and records which ones
 * appeared in a bit mask. It then calls the defaults-aware constructor, so missing keys take the
 * data class defaults; toJson writes all three keys back. Both string fields share one adapter,
 * and the reflective constructor is cached after its first use.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LeaderboardModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LeaderboardModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rankingUserVo", "score",
        "ranking")

    /**
     * This adapter is nullable, so an explicit JSON null for "rankingUserVo" is accepted instead
     * of throwing.
     */
    private val nullableUserModelAdapter: JsonAdapter<UserModel?> =
        moshi.adapter(UserModel::class.java, emptySet(), "user")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "score")

    @Volatile
    private var constructorRef: Constructor<LeaderboardModel>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("LeaderboardModel").append(')')
    }

    override fun fromJson(reader: JsonReader): LeaderboardModel {
        var user: UserModel? = null
        var score: String? = null
        var ranking: String? = null
        // Bits 0, 1 and 2 stand for user, score and ranking; any bit still set at the end tells
        // the constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The bit is cleared even for an explicit null, so {"rankingUserVo": null}
                    // yields user = null, whereas a missing key yields the default UserModel().
                    user = nullableUserModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // Unlike user, a null score throws; a duplicate key overwrites the earlier
                    // value and leaves the bit cleared.
                    score = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("score", "score", reader)
                    // Clears bit 1; for example, when only "score" is present, mask0 ends as -1
                    // with bit 1 cleared, which is -3, so user and ranking fall back to their
                    // defaults.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    ranking = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("ranking", "ranking", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter list is the three properties in declaration order, then the int mask, then
        // the marker type.
        val localConstructor: Constructor<LeaderboardModel> = this.constructorRef ?:
        LeaderboardModel::class.java.getDeclaredConstructor(UserModel::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Locals for absent keys are still null here, but their set bits make the constructor
        // ignore them.
        return localConstructor.newInstance(user, score, ranking, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: LeaderboardModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rankingUserVo")
        nullableUserModelAdapter.toJson(writer, value.user)
        writer.name("score")
        stringAdapter.toJson(writer, value.score)
        writer.name("ranking")
        stringAdapter.toJson(writer, value.ranking)
        writer.endObject()
    }
}

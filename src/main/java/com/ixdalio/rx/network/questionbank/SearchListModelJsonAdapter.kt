/*
 * Converts SearchListModel to and from an object with "historyList" and "hotList", both read and
 * written by one List<String> adapter built from a parameterized type. fromJson clears one mask
 * bit per list it read and passes the mask to the cached default-argument constructor, so a
 * missing list becomes an empty one.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchListModelJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SearchListModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("historyList", "hotList")

    /**
     * One instance serves both lists, since they share the element type.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "historyList")

    @Volatile
    private var constructorRef: Constructor<SearchListModel>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(SearchListModel)"
    }

    override fun fromJson(reader: JsonReader): SearchListModel {
        var historyList: List<String>? = null
        var hotList: List<String>? = null
        // Each cleared bit marks a list that was read; set bits fall back to empty lists.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    historyList = listOfStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("historyList", "historyList", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    hotList = listOfStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("hotList", "hotList", reader)
                    // With only "hotList" in the input the mask ends as 0xfffffffd, so historyList
                    // takes its empty default while hotList keeps the parsed list.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<SearchListModel> = this.constructorRef ?:
                SearchListModel::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
        // The null fills the marker parameter of the synthetic constructor.
        return localConstructor.newInstance(historyList, hotList, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: SearchListModel?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always written, even for empty lists.
        writer.name("historyList")
        listOfStringAdapter.toJson(writer, value_.historyList)
        writer.name("hotList")
        listOfStringAdapter.toJson(writer, value_.hotList)
        writer.endObject()
    }
}

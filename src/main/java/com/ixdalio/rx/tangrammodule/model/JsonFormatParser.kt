/*
 * Turns a JSON object into a TangramData: status and message are read as primitives, cards is kept
 * as raw JSON text, and templates is decoded into a Template list by a separate Gson instance.
 */
package com.ixdalio.rx.tangrammodule.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.ArrayList

class JsonFormatParser : JsonDeserializer<TangramData> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?, context: JsonDeserializationContext?
    ): TangramData {
        // When json is null, these starting values are returned unchanged, with templates left
        // null.
        var status = 0
        var message = ""
        var cards = ""

        var templates: ArrayList<Template>? = null

        json?.let {

            val jsonObject = it.asJsonObject

            status = jsonObject["status"].asInt

            message = jsonObject["message"].asString

            cards = jsonObject["cards"].toString()

            val gson = Gson()
            val listType = object : TypeToken<ArrayList<Template>>() {}.type
            // Only template decoding is guarded. A malformed array is logged and leaves templates
            // null, and an absent key passes null to fromJson, which yields null.
            try {
                templates = gson.fromJson(jsonObject["templates"]?.toString(), listType)
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

        return TangramData(status, message, cards, templates)

    }
}

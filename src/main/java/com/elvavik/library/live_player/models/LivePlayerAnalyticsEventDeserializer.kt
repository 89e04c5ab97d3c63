/*
 * Gson deserializer that picks the analytics event subtype from the "type" string. "config" is
 * handed back to the context as the config class, and any other string is kept as an unrecognized
 * event holding the raw object.
 */
package com.elvavik.library.live_player.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import json.asJsonObjectOrNull
import json.asStringOrNull
import java.lang.reflect.Type

class LivePlayerAnalyticsEventDeserializer : JsonDeserializer<LivePlayerAnalyticsEvent?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LivePlayerAnalyticsEvent? {
        // The result is null when the element yields no object or "type" is missing or gives no
        // string; for example, {"type":"x"} becomes an unrecognized event.
        return json.asJsonObjectOrNull()?.let { jsonObject ->
            jsonObject["type"]?.asStringOrNull()?.let { messageType ->
                when (messageType) {
                    "config" -> context.deserialize(jsonObject, object : TypeToken<LivePlayerAnalyticsEvent.LivePlayerAnalyticsEventConfig?>() {}.type)
                    else -> LivePlayerAnalyticsEvent.LivePlayerAnalyticsEventUnrecognized(jsonObject)
                }
            }
        }
    }
}

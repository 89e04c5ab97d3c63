/*
 * Gson deserializer that picks the cue subtype from the "type" string. "control" is handed back to
 * the context as the control class, and any other string is kept as an unrecognized cue that wraps
 * the raw object.
 */
package com.elvavik.library.live_player.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import json.asJsonObjectOrNull
import json.asStringOrNull
import java.lang.reflect.Type

class LivePLayerAnalyticsCueDeserializer : JsonDeserializer<LivePlayerAnalyticsCue?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LivePlayerAnalyticsCue? {
        // The result is null when the element yields no object or "type" is missing or gives no
        // string; for example, {"type":"x"} becomes an unrecognized cue.
        return json.asJsonObjectOrNull()?.let { jsonObject ->
            jsonObject["type"]?.asStringOrNull()?.let { messageType ->
                when (messageType) {
                    "control" -> context.deserialize(jsonObject, object : TypeToken<LivePlayerAnalyticsCue.LivePlayerAnalyticsCueControl?>() {}.type)
                    else -> LivePlayerAnalyticsCue.LivePlayerAnalyticsCueUnrecognized(jsonObject)
                }
            }
        }
    }
}

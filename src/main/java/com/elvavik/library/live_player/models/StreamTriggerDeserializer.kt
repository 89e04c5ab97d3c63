/*
 * Gson deserializer that builds a StreamTrigger in two steps. It first reads "type" as a
 * StreamPromptType, then reads "body" as the StreamTriggerBody subclass for that type. A
 * non-object element yields null.
 */
package com.elvavik.library.live_player.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import json.asJsonObjectOrNull
import json.asStringOrNull
import json.getOrNull
import trigger.StreamTrigger
import java.lang.reflect.Type

class StreamTriggerDeserializer : JsonDeserializer<StreamTrigger?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): StreamTrigger? {
        return json.asJsonObjectOrNull()?.let { jsonObject ->
            val messageType = jsonObject["type"]?.let { context.deserialize<StreamPromptType>(it, object : TypeToken<StreamPromptType>() {}.type) }

            var body: StreamTriggerBody? = null
            jsonObject["body"]?.let {
                // The null branch makes the when cover every value of the nullable type, so the
                // compiler flags a new StreamPromptType constant that has no branch.
                when (messageType) {
                    StreamPromptType.MULTI_CHOICE -> body = context.deserialize(it, object : TypeToken<StreamTriggerBody.StreamTriggerBodyMultiChoice?>() {}.type)
                    StreamPromptType.FREE_RESPONSE -> body = context.deserialize(it, object : TypeToken<StreamTriggerBody.StreamTriggerBodyFreeResponse?>() {}.type)
                    StreamPromptType.AD -> body = context.deserialize(it, object : TypeToken<StreamTriggerBody.StreamTriggerBodyAd?>() {}.type)
                    StreamPromptType.SELFIE -> body = context.deserialize(it, object : TypeToken<StreamTriggerBody.StreamTriggerBodySelfie?>() {}.type)
                    null -> Unit
                }
            }

            // This returns from deserialize itself. expires_in uses asInt directly, so a value
            // like "soon" throws instead of becoming null, while id falls back to null.
            return StreamTrigger(
                id = jsonObject.getOrNull("id")?.asStringOrNull(),
                expiresIn = jsonObject.getOrNull("expires_in")?.asInt,
                type = messageType,
                body = body
            )
        }
    }
}

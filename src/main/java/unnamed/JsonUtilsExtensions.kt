package unnamed

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** This node as an object, or null when it is something else. */
fun JsonElement.asJsonObject(): JsonObject? = JsonUtils.toJsonObject(this)

fun JsonElement?.asStringOrNull(): String? = JsonUtils.asStringOrNull(this)

/** Adds the property only when the value is not null. */
fun JsonObject.addIfNotNull(key: String, value: String?) {
    if (value != null) addProperty(key, value)
}

fun JsonObject.getElement(key: String): JsonElement? = JsonUtils.getElement(this, key)

fun JsonElement?.toDoubleOrNull(): Double? = JsonUtils.toDoubleOrNull(this)

object JsonNodeParser {
    /** Reads JSON text into a tree; throws on malformed text. */
    @JvmStatic
    fun parse(json: String?): JsonElement = JsonParser.parseString(json)
}

/*
 * Turns a JSON string into a ConfigPredicate by reading four int arrays through getSafeIntList,
 * and tests whether every list is null or empty. Malformed JSON or a non-object root yields
 * all-null lists, while a missing or non-array key yields an empty list.
 */
package com.elvavik.library.core.model.firebase

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object ConfigPredicateParser {

    fun parseRemoteConfig(json: String): ConfigPredicate {
        val jsonObj = try {
            JsonParser.parseString(json).asJsonObject
        } catch (e: Exception) {
            // Also catches the exception asJsonObject throws for a non-object root.
            return ConfigPredicate(null, null, null, null)
        }
        val events = jsonObj.getSafeIntList("events")
        val venues = jsonObj.getSafeIntList("venues")
        val artists = jsonObj.getSafeIntList("artists")
        val festivals = jsonObj.getSafeIntList("festivals")

        return ConfigPredicate(events, venues, artists, festivals)
    }

    /**
     * True both for the all-null result of a failed parse and for configs whose arrays are all
     * empty.
     */
    fun isEmpty(config: ConfigPredicate) = config.events.isNullOrEmpty()
            && config.venues.isNullOrEmpty()
            && config.artists.isNullOrEmpty()
            && config.festivals.isNullOrEmpty()

}

// Reads an int array, accepting numbers and numeric strings and skipping anything else.
fun JsonObject.getSafeIntList(key: String): List<Int> {
    // A missing key gives null and a non-array value throws; both end as an empty list.
    val array = try { getAsJsonArray(key) } catch (e: Exception) { return listOf() } ?: return listOf()

    val list = mutableListOf<Int>()
    for (el in array) {
        val int = when {
            el.isJsonPrimitive && el.asJsonPrimitive.isNumber -> el.asInt
            // "12" becomes 12, but " 12" or "1.5" give null and are skipped.
            el.isJsonPrimitive && el.asJsonPrimitive.isString -> el.asString.toIntOrNull()
            else -> null
        }
        int?.let { list.add(it) }
    }

    return list
}

/*
 * Turns one offer JSON object into a TicketmasterOffer. The id comes from the top level, and the
 * description, currency, purchase limits and price list come from its nested "attributes" object.
 * Prices are collected in a HashSet first, so the resulting list does not keep the JSON order.
 */
package com.elvavik.library.ticketing.ticketmaster.net.gson

import com.elvavik.library.ticketing.ticketmaster.model.TicketPrice
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import unnamed.JsonUtils

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashSet

class TicketmasterOfferDeserializer : JsonDeserializer<TicketmasterOffer> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): TicketmasterOffer {
        val attributes = json.asJsonObject.getAsJsonObject("attributes")
        val id = json.asJsonObject.getAsJsonPrimitive("id").asString
        val description = JsonUtils.getString(attributes.get("description"))
        // Missing "limit" objects or keys give null instead of failing, because each lookup is
        // chained with ?. .
        val purchasableAmount = JsonUtils.getJsonObjectOrNull(attributes, "limit")?.get("min")?.let { JsonUtils.getIntOrNull(it) }
        val limitMultiples = JsonUtils.getJsonObjectOrNull(attributes, "limit")?.get("multiples")?.let { JsonUtils.getIntOrNull(it) }
        val limitMax = JsonUtils.getJsonObjectOrNull(attributes, "limit")?.get("max")?.let { JsonUtils.getIntOrNull(it) }
        // Gson returns null for a missing "currency" primitive, and .asString then throws; the
        // same holds for "id".
        val currency = attributes.getAsJsonPrimitive("currency").asString

        val priceTypes = HashSet<TicketPrice>()

        // A missing "prices" array skips the loop and yields an empty price list.
        attributes.getAsJsonArray("prices")?.forEach { priceValue ->
            val priceZone = priceValue.asJsonObject.getAsJsonPrimitive("priceZone").asString
            val value = priceValue.asJsonObject.getAsJsonPrimitive("value").asDouble

            priceTypes.add(TicketPrice(priceZone, value))
        }

        return TicketmasterOffer(
            id,
            description,
            ArrayList(priceTypes),
            limitMultiples ?: 1,
            purchasableAmount,
            limitMax,
            currency
        )
    }
}

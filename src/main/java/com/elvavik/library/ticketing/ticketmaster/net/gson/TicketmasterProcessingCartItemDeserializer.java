/*
 * Creates a processing cart item holding only the grand total from totals.grand. No Gson is built,
 * so every other field of the item is ignored.
 */
package com.elvavik.library.ticketing.ticketmaster.net.gson;

import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterProcessingCartItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class TicketmasterProcessingCartItemDeserializer implements JsonDeserializer<TicketmasterProcessingCartItem> {
    @Override
    public TicketmasterProcessingCartItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // totals must be an object with a numeric grand, or the chained getters throw.
        double grand = json.getAsJsonObject().get("totals").getAsJsonObject().getAsJsonPrimitive("grand").getAsDouble();

        return new TicketmasterProcessingCartItem(grand);
    }
}

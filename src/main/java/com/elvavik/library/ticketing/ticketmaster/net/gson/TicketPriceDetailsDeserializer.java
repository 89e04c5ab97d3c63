/*
 * Deserializes TicketPriceDetails from the object held under the amount key, not from the element
 * itself.
 */
package com.elvavik.library.ticketing.ticketmaster.net.gson;

import com.elvavik.library.ticketing.ticketmaster.model.TicketPriceDetails;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import unnamed.JsonUtils;

import java.lang.reflect.Type;

public class TicketPriceDetailsDeserializer implements JsonDeserializer<TicketPriceDetails> {
    @Override
    public TicketPriceDetails deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonElement amount = JsonUtils.get(json, "amount");

        // The Gson is built without this type's adapter, so fromJson maps the fields plainly
        // instead of re-entering this deserializer endlessly.
        Gson gson = TicketmasterGsonFactory.createTicketmasterGsonObject(TicketPriceDetails.class);
        return gson.fromJson(amount,TicketPriceDetails.class);

    }
}

/*
 * Deserializes a CartPayment from the object nested under the card key of the incoming element.
 */
package com.elvavik.library.ticketing.ticketmaster.net.gson;

import com.elvavik.library.ticketing.ticketmaster.model.CartPayment;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import unnamed.JsonUtils;

import java.lang.reflect.Type;

public class CartPaymentDeserializer implements JsonDeserializer<CartPayment> {
    @Override
    public CartPayment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonElement cardJson = JsonUtils.get(json, "card");

        // The Gson is built without CartPayment's own adapter, so it maps the fields directly
        // instead of calling this deserializer again and recursing.
        Gson gson = TicketmasterGsonFactory.createTicketmasterGsonObject(CartPayment.class);
        return gson.fromJson(cardJson,CartPayment.class);
    }
}

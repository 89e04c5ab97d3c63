/*
 * Builds a delivery cart item by field mapping, then sets its descriptions, id and grand total
 * straight from the JSON.
 */
package com.elvavik.library.ticketing.ticketmaster.net.gson;

import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterDeliveryCartItem;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class TicketmasterDeliveryCartItemDeserializer implements JsonDeserializer<TicketmasterDeliveryCartItem> {
    @Override
    public TicketmasterDeliveryCartItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // This adapter's own type is skipped so that fromJson maps fields plainly instead of
        // recursing back into this method.
        Gson gson = TicketmasterGsonFactory.createTicketmasterGsonObject(TicketmasterDeliveryCartItem.class);
        TicketmasterDeliveryCartItem deliveryCartItem = gson.fromJson(json, TicketmasterDeliveryCartItem.class);

        JsonObject descriptionJsonObject = json.getAsJsonObject().getAsJsonObject("description");
        // The description object is optional, but when it is present, both long and short must
        // exist or the chained getAsString call fails.
        if(descriptionJsonObject != null){
            deliveryCartItem.setDescriptionLong(descriptionJsonObject.getAsJsonPrimitive("long").getAsString());
            deliveryCartItem.setDescriptionShort(descriptionJsonObject.getAsJsonPrimitive("short").getAsString());
        }

        deliveryCartItem.setId(json.getAsJsonObject().get("id").getAsString());

        // The grand total is read as a double from totals.grand, so both totals and grand are
        // required.
        deliveryCartItem.setGrand(json.getAsJsonObject().get("totals").getAsJsonObject().getAsJsonPrimitive("grand").getAsDouble());

        return deliveryCartItem;
    }
}

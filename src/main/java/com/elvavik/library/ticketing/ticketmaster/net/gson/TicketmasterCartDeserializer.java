/*
 * Turns a cart response into a TicketmasterCart. It reshapes the totals object, maps it with a
 * Gson that skips this adapter, then fills the ticket, delivery and processing items from the
 * items array and stamps a hold expiry. Nested items go through the same Gson, so their own
 * registered deserializers apply.
 */
package com.elvavik.library.ticketing.ticketmaster.net.gson;

import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterDeliveryCartItem;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterProcessingCartItem;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterTicketCartItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import unnamed.JsonUtils;

import java.lang.reflect.Type;

import unnamed.Log2;

public class TicketmasterCartDeserializer implements JsonDeserializer<TicketmasterCart> {


    @Override
    public TicketmasterCart deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = TicketmasterGsonFactory.createTicketmasterGsonObject(TicketmasterCart.class);

        //Prepare json for deserialization
        JsonElement cartJsonObject = JsonUtils.get(json, "cart");
        // Everything below reads from cart.totals, including the payments and items arrays, rather
        // than from the cart object itself.
        JsonElement cartTotalsObject = JsonUtils.get(cartJsonObject, "totals");

        boolean hasPayment = cartTotalsObject.getAsJsonObject().has("payments");

        // Replaces the payments array with a single payment object holding its first element. On
        // an empty array, get(0) throws before remove runs, so the warning is logged and payments
        // stays as it was.
        if(hasPayment) {
            try {
                JsonArray payment = cartTotalsObject.getAsJsonObject().getAsJsonArray("payments");
                JsonObject singularPaymentObject = payment.get(0).getAsJsonObject();
                cartTotalsObject.getAsJsonObject().remove("payments");
                cartTotalsObject.getAsJsonObject().add("payment", singularPaymentObject);
            } catch (Exception e){
                Log2.logWarning("something went wrong, maybe payments array is empty");
                Log2.logException(e);
            }
        }

        // The cart is mapped from the totals object after the payment rewrite, so a single payment
        // field is what the mapping sees.
        TicketmasterCart cart = gson.fromJson(cartTotalsObject, TicketmasterCart.class);

        JsonArray items = cartTotalsObject.getAsJsonObject().getAsJsonArray("items");

        // Each item is routed by its type string. Unknown types are ignored, and a later item of
        // the same type overwrites an earlier one.
        for(int i=0; i<items.size(); i++){
            JsonObject item = items.get(i).getAsJsonObject();

            String type = item.getAsJsonPrimitive("type").getAsString();

            if(type!=null) {
                if (type.equals("ticket")) {

                    cart.setTicketCartItem(gson.fromJson(item, TicketmasterTicketCartItem.class));

                } else if(type.equals("delivery")){
                    cart.setDeliveryCartItem(gson.fromJson(item, TicketmasterDeliveryCartItem.class));

                } else if(type.equals("processing")){
                    cart.setProcessingCartItem(gson.fromJson(item, TicketmasterProcessingCartItem.class));
                }
            }
        }

        // Set any hold expiration. After this time is up, the cart expires
        Integer holdTime = cart.getHoldTime();
        if( holdTime != null && holdTime > 0){
            // holdTime is in seconds, and 1000L keeps the multiplication in long arithmetic, so
            // 600 gives the current time plus 600000 ms.
            cart.setHoldExpiration(System.currentTimeMillis() + (holdTime * 1000L));
        }

        return cart;
    }
}

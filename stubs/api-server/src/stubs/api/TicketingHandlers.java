/*
 * Part of the stand-in API server (stubs/api-server): the app's own ticketing API that the in-app
 * checkout calls (host ticketing.example, /v1/: a vendor event's ticket types and prices, a cart,
 * its payment and the purchase), and the signed-in user's past purchases (fanapi me/purchases, which
 * also records a purchase that the app reports).
 * Its data is data.json's "ticketing" section: the vendor events and the purchases each user made
 * before. The payment service (Braintree) is not rebuilt: its client API is BraintreeServer (cards
 * to nonces), and a cart's payment is declined (the checkout's error 1400) unless a test's own call
 * to acceptPayments(true) makes it accept; only a cart whose payment was accepted can be bought,
 * and the purchase that the app then records shows in the buyer's past purchases.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.api.ApiServer.Fail;

public final class TicketingHandlers {

    private static final int PAGE_SIZE = 10;
    private static final int ERROR_PAYMENT_METHOD_DECLINED = 1400;
    private static final int ERROR_CART_EXPIRED = 1200;
    private static final int ERROR_PAYMENT_METHOD_INVALID = 1300;

    /** Whether the payment service accepts payments; only a test's own call sets it. */
    private static volatile boolean acceptPayments;

    private TicketingHandlers() {
    }

    /** Makes the payment service accept (true) or decline (false) the payments that follow. */
    public static void acceptPayments(boolean accept) {
        acceptPayments = accept;
    }

    static void register(ApiServer api) {
        Store s = api.store;
        JsonObject data = section();
        JsonObject events = data.getAsJsonObject("events");
        List<JsonObject> purchases = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("purchases")) purchases.add(e.getAsJsonObject());
        Map<String, JsonObject> carts = new LinkedHashMap<>();
        BraintreeServer braintree = BraintreeServer.get();
        braintree.reset();

        // A vendor event with its ticket types and prices, dated as its app event, and the vendor's
        // payment system (a Braintree vendor's client token points at the Braintree stand-in on this
        // machine).
        api.on("GET", "vendor/{vendor}/events/{id}", req -> {
            JsonObject answer = vendorEvent(events, req.params.get("vendor"), req.params.get("id")).deepCopy();
            JsonObject event = answer.getAsJsonObject("event");
            JsonObject appEvent = s.events.get(Store.num(event, "app_event_id"));
            if (appEvent != null) event.addProperty("datetime", Store.format(s.startsAt(appEvent)));
            JsonObject vendor = answer.getAsJsonObject("vendor");
            if (vendor != null && vendor.has("braintree")) vendor.getAsJsonObject("braintree").addProperty("client_id", braintree.clientToken());
            return answer;
        });

        // Holds the chosen tickets (one entry per ticket) in a new cart, priced from the event's data.
        api.on("POST", "vendor/{vendor}/events/{id}/cart", req -> {
            JsonObject event = vendorEvent(events, req.params.get("vendor"), req.params.get("id")).getAsJsonObject("event");
            JsonArray cartTickets = new JsonArray();
            double subTotal = 0;
            String currency = null;
            for (JsonElement t : req.bodyObject().getAsJsonArray("tickets")) {
                String ticketId = t.getAsJsonObject().get("id").getAsString();
                JsonObject type = null;
                for (JsonElement candidate : event.getAsJsonArray("tickets")) {
                    if (ticketId.equals(candidate.getAsJsonObject().get("id").getAsString())) type = candidate.getAsJsonObject();
                }
                if (type == null) throw new Fail(404, "ticket " + ticketId + " not found");
                JsonObject cartTicket = new JsonObject();
                cartTicket.addProperty("id", "ct-" + s.nextId());
                cartTicket.addProperty("ticket_type_id", ticketId);
                cartTicket.add("name", type.get("name"));
                cartTicket.add("price", type.get("price"));
                cartTicket.add("currency_code", type.get("currency_code"));
                cartTickets.add(cartTicket);
                subTotal += type.get("price").getAsDouble();
                currency = Store.str(type, "currency_code");
            }
            if (cartTickets.size() == 0) throw new Fail(400, "no tickets");
            double fees = Math.round(subTotal * 0.1 * 100) / 100.0;
            JsonObject charges = new JsonObject();
            charges.addProperty("sub_total", subTotal);
            charges.addProperty("currency_code", currency);
            charges.addProperty("tax", 0.0);
            charges.addProperty("fees", fees);
            charges.addProperty("grand_total", subTotal + fees);
            JsonObject cart = new JsonObject();
            String cartId = "cart-" + s.nextId();
            cart.addProperty("cart_id", cartId);
            cart.addProperty("payment_entered", false);
            cart.add("tickets", cartTickets);
            cart.add("charges", charges);
            cart.addProperty("reserved_time", 600);
            cart.addProperty("event_id", event.get("id").getAsString());
            carts.put(cartId, cart);
            return cartResponse(cart);
        });

        // Turns the app's payment method into a nonce that the vendor can charge.
        api.on("POST", "vendor/{vendor}/payment_system/{system}/transform", req -> {
            JsonObject body = req.bodyObject();
            if (!body.has("payment_method_nonce")) throw new Fail(400, "no payment method");
            if (!braintree.knows(body.get("payment_method_nonce").getAsString())) throw new Fail(422, "unknown payment method", ERROR_PAYMENT_METHOD_INVALID);
            JsonObject out = new JsonObject();
            out.addProperty("shared_payment_method_nonce", "shared-" + body.get("payment_method_nonce").getAsString());
            out.add("three_d_secure_authorization", null);
            return out;
        });

        // The payment for the cart: declined by the payment service unless a test made it accept.
        api.on("PATCH", "vendor/{vendor}/cart/{cart_id}/payment", req -> {
            JsonObject cart = cart(carts, req.params.get("cart_id"));
            if (!acceptPayments) throw declined();
            cart.addProperty("payment_entered", true);
            if (req.bodyObject().has("email")) cart.add("email", req.bodyObject().get("email"));
            return cartResponse(cart);
        });

        // Buys a cart whose payment was accepted (the vendor's order; the app records the purchase
        // with the user's purchases itself, through me/purchases, when the vendor asks it to).
        api.on("PUT", "vendor/{vendor}/cart/{cart_id}/purchase", req -> {
            JsonObject cart = cart(carts, req.params.get("cart_id"));
            if (!cart.get("payment_entered").getAsBoolean()) throw declined();
            JsonObject user = req.optionalUser();
            String email = req.bodyObject().has("email") ? Store.str(req.bodyObject(), "email")
                    : user != null ? Store.str(user, "email") : null;
            JsonObject charges = cart.getAsJsonObject("charges");
            String orderId = "order-" + s.nextId();
            carts.remove(req.params.get("cart_id"));
            JsonObject out = new JsonObject();
            out.addProperty("order_id", orderId);
            out.add("grand_total", charges.get("grand_total"));
            out.add("currency_code", charges.get("currency_code"));
            out.add("order_url", null);
            out.addProperty("email", email);
            out.add("scan_codes", new JsonArray());
            return out;
        });

        // Records a purchase that the user made at a ticket vendor (the app reports it after buying).
        api.on("POST", "me/purchases", req -> {
            JsonObject user = req.user();
            JsonObject purchase = req.bodyObject().deepCopy();
            purchase.addProperty("user_id", user.get("id").getAsInt());
            if (!purchase.has("id") || purchase.get("id").getAsInt() <= 0) purchase.addProperty("id", s.nextId());
            if (!purchase.has("purchased_at") || purchase.get("purchased_at").isJsonNull()) purchase.addProperty("purchased_at", s.now());
            purchases.add(0, purchase);
            JsonObject record = purchase.deepCopy();
            record.remove("user_id");
            JsonObject out = new JsonObject();
            out.add("purchase", record);
            if (record.has("event_id") && !record.get("event_id").isJsonNull()) {
                JsonObject event = s.events.get(record.get("event_id").getAsInt());
                if (event != null) {
                    Store.Related related = s.new Related(user);
                    out.add("event", related.event(event));
                    if (!related.artistMap.isEmpty()) out.add("artist", related.artistMap.values().iterator().next());
                    if (!related.venueMap.isEmpty()) out.add("venue", related.venueMap.values().iterator().next());
                }
            }
            return out;
        });

        // The signed-in user's past purchases, newest first, a page from offset on.
        api.on("GET", "me/purchases", req -> {
            int userId = req.user().get("id").getAsInt();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : purchases) {
                if (p.get("user_id").getAsInt() == userId) mine.add(p);
            }
            int offset = Math.max(0, req.intQuery("offset", 0));
            int end = Math.min(mine.size(), offset + PAGE_SIZE);
            Store.Related related = s.new Related(req.optionalUser());
            JsonArray page = new JsonArray();
            for (JsonObject p : mine.subList(Math.min(offset, end), end)) {
                JsonObject record = p.deepCopy();
                record.remove("user_id");
                if (record.has("event_id")) {
                    JsonObject event = s.events.get(record.get("event_id").getAsInt());
                    if (event != null) related.event(event);
                }
                page.add(record);
            }
            JsonObject out = new JsonObject();
            out.add("purchases", page);
            out.addProperty("has_more", end < mine.size());
            return related.into(out);
        });
    }

    private static JsonObject section() {
        try {
            String text = new String(Files.readAllBytes(new File(ApiServer.home(), "data.json").toPath()), StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("ticketing");
        } catch (IOException e) {
            throw new IllegalStateException("stub API server: no ticketing data", e);
        }
    }

    private static JsonObject vendorEvent(JsonObject events, String vendor, String id) {
        JsonElement found = events.get(vendor + "/" + id);
        if (found == null) throw new Fail(404, "event " + id + " of " + vendor + " not found");
        return found.getAsJsonObject();
    }

    private static JsonObject cart(Map<String, JsonObject> carts, String cartId) {
        JsonObject cart = carts.get(cartId);
        if (cart == null) throw new Fail(410, "cart expired", ERROR_CART_EXPIRED);
        return cart;
    }

    private static JsonObject cartResponse(JsonObject cart) {
        JsonObject out = new JsonObject();
        JsonObject copy = cart.deepCopy();
        copy.remove("event_id");
        copy.remove("email");
        out.add("cart", copy);
        return out;
    }

    private static Fail declined() {
        return new Fail(402, "payment method declined", ERROR_PAYMENT_METHOD_DECLINED);
    }
}

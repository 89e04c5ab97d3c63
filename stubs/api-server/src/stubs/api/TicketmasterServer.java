/*
 * Stand-in for Ticketmaster's web API (app.ticketmaster.com and the wallet host payment.ticketmaster.com),
 * which the app's Ticketmaster purchase flow (library/ticketing/ticketmaster/net) calls and which
 * can't be had here. It is not the real service: it answers from stubs/ticketmaster-api/data.json
 * (each event's areas, offers, prices, fees and delivery methods), keeps carts in memory, holds an
 * area's seats for a cart until the cart is deleted, and counts a purchase only once the cart's
 * payment has been accepted. The payment is a billing service, not rebuilt: every payment is
 * declined (Ticketmaster's "payment problem", 20122) unless a test's own call to
 * acceptPayments(true) makes it accept. No captcha is ever asked for.
 * Its certificate (stubs/ticketmaster-api/ticketmaster.p12, password stubpass) is for the two host
 * names; its issuer's certificate is in api-server/truststore.p12. ApiServer starts it and routes
 * the hosts to it.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * Answers the app's Ticketmaster calls from a local HTTPS server on a free loopback port. Events
 * are read once from data.json, and carts, seat counts and purchases are kept only in memory, so
 * all of them are gone once the server stops, unlike Ticketmaster's lasting orders. Every request
 * body and query is parsed in serve and then handled by dispatch under the instance's lock, so
 * seat holds and cart and payment numbering change one request at a time. A TmError becomes
 * Ticketmaster's error form, and any other runtime failure becomes a 400 carrying the exception's
 * text.
 */
public final class TicketmasterServer {
    static final String[] HOSTS = {"app.ticketmaster.com", "payment.ticketmaster.com"};

    private static final Pattern CART = Pattern.compile("/partners[^/]*/v1/events/([^/]+)/cart(/shipping|/payment(?:/(\\d+))?)?");
    private static final Pattern OFFERS = Pattern.compile("/commerce[^/]*/v2/events/([^/]+)/offers");
    private static final Pattern CAPTCHA = Pattern.compile("/partners[^/]*/v1/events/([^/]+)/captcha");
    private static final Pattern TOP_PICKS = Pattern.compile("/top-picks/v1/events/([^/]+)");
    private static final int PAGE_SIZE = 10;

    /** Whether the billing service accepts payments; only a test's own call sets it. */
    private static volatile boolean acceptPayments;
    private static TicketmasterServer running;

    private final JsonObject events;
    private final Map<String, JsonObject> carts = new LinkedHashMap<>();
    private final List<JsonObject> purchases = new ArrayList<>();
    private int nextCart = 1;
    private int nextPayment = 1;
    private HttpsServer server;

    private TicketmasterServer(JsonObject events) {
        this.events = events;
    }

    /** Makes the billing service accept (true) or decline (false) the payments that follow. */
    public static void acceptPayments(boolean accept) {
        acceptPayments = accept;
    }

    /** The purchases completed since the server started, each with its cart. */
    public static synchronized List<JsonObject> purchases() {
        return running == null ? new ArrayList<>() : new ArrayList<>(running.purchases);
    }

    static TicketmasterServer start(File apiHome) throws IOException, java.security.GeneralSecurityException {
        File home = new File(apiHome.getParentFile(), "ticketmaster-api");
        JsonObject data;
        try (FileReader in = new FileReader(new File(home, "data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        TicketmasterServer tm = new TicketmasterServer(data.getAsJsonObject("events"));
        acceptPayments = false;
        SSLContext ssl = ApiServer.tls(home, "ticketmaster.p12");
        tm.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tm.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        tm.server.createContext("/", tm::serve);
        tm.server.start();
        for (String host : HOSTS) ApiServer.route(host, tm.server.getAddress().getPort());
        synchronized (TicketmasterServer.class) {
            running = tm;
        }
        return tm;
    }

    void stop() {
        server.stop(0);
        synchronized (TicketmasterServer.class) {
            if (running == this) running = null;
        }
    }

    /** An error answer in Ticketmaster's form: {"error":{"code":..,"message":..}}. */
    private static final class TmError extends RuntimeException {
        final int status;
        final int code;

        TmError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            byte[] bytes;
            try (InputStream in = exchange.getRequestBody()) {
                bytes = in.readAllBytes();
            }
            JsonObject body = bytes.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                answer = dispatch(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(), query, body);
            }
        } catch (TmError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            JsonObject out = new JsonObject();
            out.add("error", error);
            answer = out;
        } catch (RuntimeException e) {
            status = 400;
            JsonObject out = new JsonObject();
            out.addProperty("error", String.valueOf(e));
            answer = out;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement dispatch(String method, String path, Map<String, String> query, JsonObject body) {
        if (path.equals("/") || path.endsWith("/tracking")) return new JsonObject();
        if (method.equals("POST") && path.equals("/wallet/v1/token")) return walletToken(body);
        Matcher m = OFFERS.matcher(path);
        if (m.matches() && method.equals("GET")) return offers(event(m.group(1)));
        m = CAPTCHA.matcher(path);
        if (m.matches() && method.equals("GET")) {
            // This stand-in never asks for a captcha before a cart.
            event(m.group(1));
            JsonObject out = new JsonObject();
            out.addProperty("captcha_required", false);
            return out;
        }
        m = TOP_PICKS.matcher(path);
        if (m.matches() && method.equals("GET")) return topPicks(event(m.group(1)), query);
        m = CART.matcher(path);
        if (m.matches()) {
            JsonObject event = event(m.group(1));
            String part = m.group(2) == null ? "" : m.group(2).startsWith("/payment") ? "/payment" : m.group(2);
            String key = method + " " + part;
            switch (key) {
                case "POST ": return createCart(m.group(1), event, body);
                case "DELETE ": return deleteCart(event, cart(query.get("cart_id")));
                case "PUT ": return completePurchase(body);
                case "GET /shipping": return shippingOptions(event, cart(query.get("cart_id")));
                case "PUT /shipping": return chooseShipping(event, cart(query.get("cart_id")), body);
                case "PUT /payment": return pay(body);
                case "DELETE /payment": cart(query.get("cart_id")).remove("payment"); return new JsonObject();
                default: break;
            }
        }
        throw new TmError(404, 404, "Resource not found");
    }

    private JsonObject event(String id) {
        JsonObject event = events.getAsJsonObject(id);
        if (event == null) throw new TmError(404, 404, "Event not found");
        return event;
    }

    private JsonObject cart(String id) {
        JsonObject cart = id == null ? null : carts.get(id);
        if (cart == null) throw new TmError(404, 20070, "Cart not found or expired");
        return cart;
    }

    private static JsonObject idObject(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    private static JsonObject idList(JsonArray ids) {
        JsonArray data = new JsonArray();
        for (JsonElement id : ids) data.add(idObject(id.getAsString()));
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** The commerce API's offers: the offers, each price zone's price and the areas. */
    private JsonObject offers(JsonObject event) {
        String currency = event.get("currency").getAsString();
        JsonArray offers = new JsonArray();
        JsonArray prices = new JsonArray();
        for (JsonElement o : event.getAsJsonArray("offers")) {
            JsonObject offer = o.getAsJsonObject();
            JsonObject attributes = new JsonObject();
            attributes.add("description", offer.get("description"));
            attributes.addProperty("currency", currency);
            JsonObject limit = new JsonObject();
            limit.add("min", offer.get("min"));
            limit.add("max", offer.get("max"));
            limit.add("multiples", offer.get("multiples"));
            attributes.add("limit", limit);
            JsonArray offerPrices = new JsonArray();
            for (JsonElement p : offer.getAsJsonArray("prices")) {
                JsonObject price = p.getAsJsonObject();
                JsonObject zonePrice = new JsonObject();
                zonePrice.add("priceZone", price.get("price_zone"));
                zonePrice.add("value", price.get("value"));
                offerPrices.add(zonePrice);

                JsonArray areaIds = new JsonArray();
                for (JsonElement a : event.getAsJsonArray("areas")) {
                    if (a.getAsJsonObject().getAsJsonArray("price_zones").contains(price.get("price_zone"))) areaIds.add(a.getAsJsonObject().get("id"));
                }
                JsonObject priceAttributes = new JsonObject();
                priceAttributes.add("value", price.get("value"));
                priceAttributes.addProperty("currency", currency);
                JsonObject relationships = new JsonObject();
                relationships.add("areas", idList(areaIds));
                JsonArray offerIds = new JsonArray();
                offerIds.add(offer.get("id"));
                relationships.add("offers", idList(offerIds));
                JsonArray zones = new JsonArray();
                zones.add(price.get("price_zone"));
                relationships.add("priceZones", idList(zones));
                JsonObject entry = new JsonObject();
                entry.add("attributes", priceAttributes);
                entry.add("relationships", relationships);
                prices.add(entry);
            }
            attributes.add("prices", offerPrices);
            JsonObject entry = new JsonObject();
            entry.add("id", offer.get("id"));
            entry.add("attributes", attributes);
            offers.add(entry);
        }
        JsonArray areas = new JsonArray();
        for (JsonElement a : event.getAsJsonArray("areas")) {
            JsonObject area = a.getAsJsonObject();
            JsonObject attributes = new JsonObject();
            attributes.add("description", area.get("description"));
            JsonObject relationships = new JsonObject();
            relationships.add("priceZones", idList(area.getAsJsonArray("price_zones")));
            JsonObject entry = new JsonObject();
            entry.add("id", area.get("id"));
            entry.add("attributes", attributes);
            entry.add("relationships", relationships);
            areas.add(entry);
        }
        JsonObject out = new JsonObject();
        out.add("offers", offers);
        JsonObject priceData = new JsonObject();
        priceData.add("data", prices);
        out.add("prices", priceData);
        JsonObject limits = new JsonObject();
        limits.add("max", event.get("max_per_order"));
        out.add("limits", limits);
        JsonObject areaData = new JsonObject();
        areaData.add("data", areas);
        JsonObject embedded = new JsonObject();
        embedded.add("areas", areaData);
        out.add("_embedded", embedded);
        return out;
    }

    private static double fee(JsonObject event) {
        return event.get("fee_per_ticket").getAsDouble();
    }

    private static boolean listed(String list, String value) {
        if (list == null || list.isEmpty()) return true;
        for (String item : list.split(",")) if (item.trim().equals(value)) return true;
        return false;
    }

    /** The best seats left for the filters: one pick per area and offer that has them. */
    private JsonObject topPicks(JsonObject event, Map<String, String> query) {
        Integer quantity = query.containsKey("quantity") ? Integer.valueOf(query.get("quantity")) : null;
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        String prices = query.get("prices");
        Double low = null, high = null;
        if (prices != null && prices.contains(",")) {
            low = Double.valueOf(prices.split(",")[0]);
            high = Double.valueOf(prices.split(",")[1]);
        }
        JsonArray picks = new JsonArray();
        JsonArray pickOffers = new JsonArray();
        // Only primary tickets are sold here: a resale-only search finds none.
        boolean resaleOnly = "resale".equals(query.get("selection"));
        for (JsonElement o : event.getAsJsonArray("offers")) {
            JsonObject offer = o.getAsJsonObject();
            if (resaleOnly || !listed(query.get("ticketTypeId"), offer.get("id").getAsString())) continue;
            for (JsonElement p : offer.getAsJsonArray("prices")) {
                JsonObject price = p.getAsJsonObject();
                double face = price.get("value").getAsDouble();
                if (low != null && (face < low || face > high)) continue;
                for (JsonElement a : event.getAsJsonArray("areas")) {
                    JsonObject area = a.getAsJsonObject();
                    if (!area.getAsJsonArray("price_zones").contains(price.get("price_zone"))) continue;
                    if (!listed(query.get("areas"), area.get("id").getAsString())) continue;
                    int left = area.get("seats").getAsInt();
                    JsonArray sellable = sellable(event, offer, left);
                    if (sellable.size() == 0 || (quantity != null && !sellable.contains(new com.google.gson.JsonPrimitive(quantity)))) continue;
                    String pickOfferId = offer.get("id").getAsString() + "-" + price.get("price_zone").getAsString() + "-" + area.get("id").getAsString();
                    JsonObject pickOffer = new JsonObject();
                    pickOffer.addProperty("offerId", pickOfferId);
                    pickOffer.add("ticketTypeId", offer.get("id"));
                    pickOffer.add("priceLevelId", price.get("price_zone"));
                    pickOffer.add("currency", event.get("currency"));
                    pickOffer.addProperty("faceValue", face);
                    pickOffer.addProperty("totalPrice", face + fee(event));
                    pickOffer.addProperty("inventoryType", "primary");
                    pickOffer.add("sellableQuantities", sellable);
                    JsonArray charges = new JsonArray();
                    JsonObject charge = new JsonObject();
                    charge.addProperty("reason", "service");
                    charge.addProperty("type", "fee");
                    charge.addProperty("amount", fee(event));
                    charges.add(charge);
                    pickOffer.add("charges", charges);
                    pickOffers.add(pickOffer);

                    JsonObject pickArea = new JsonObject();
                    pickArea.add("id", area.get("id"));
                    pickArea.add("name", area.get("description"));
                    pickArea.add("description", area.get("description"));
                    JsonObject pick = new JsonObject();
                    // Cheaper seats closer to the front count as better here: quality falls with the price.
                    pick.addProperty("quality", 1.0 / (1.0 + face / 100.0));
                    pick.add("section", area.get("section"));
                    pick.add("row", area.getAsJsonArray("rows").get(0));
                    pick.addProperty("selection", "standard");
                    pick.add("area", pickArea);
                    pick.add("snapshotImageUrl", com.google.gson.JsonNull.INSTANCE);
                    JsonArray ids = new JsonArray();
                    ids.add(pickOfferId);
                    pick.add("offers", ids);
                    pick.add("seats", new JsonArray());
                    picks.add(pick);
                }
            }
        }
        List<JsonElement> sorted = new ArrayList<>();
        picks.forEach(sorted::add);
        // "quality" puts the best seats first; any other sort the cheapest.
        if ("quality".equals(query.get("sort"))) {
            sorted.sort((x, y) -> Double.compare(y.getAsJsonObject().get("quality").getAsDouble(), x.getAsJsonObject().get("quality").getAsDouble()));
        } else {
            sorted.sort((x, y) -> Double.compare(priceOf(pickOffers, x), priceOf(pickOffers, y)));
        }
        JsonArray pageOfPicks = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(sorted.size(), page * PAGE_SIZE); i++) pageOfPicks.add(sorted.get(i));
        JsonObject out = new JsonObject();
        out.add("picks", pageOfPicks);
        out.add("offers", pickOffers);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("number", page);
        pageInfo.addProperty("totalPages", Math.max(1, (sorted.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        out.add("page", pageInfo);
        JsonObject details = new JsonObject();
        details.add("id", event.get("name"));
        details.addProperty("allInclusivePricing", false);
        out.add("event", details);
        out.addProperty("transactable", true);
        return out;
    }

    private static double priceOf(JsonArray offers, JsonElement pick) {
        String id = pick.getAsJsonObject().getAsJsonArray("offers").get(0).getAsString();
        for (JsonElement o : offers) {
            if (o.getAsJsonObject().get("offerId").getAsString().equals(id)) return o.getAsJsonObject().get("totalPrice").getAsDouble();
        }
        return 0;
    }

    /** The quantities an offer may be bought in, given the seats left. */
    private static JsonArray sellable(JsonObject event, JsonObject offer, int left) {
        int max = Math.min(Math.min(offer.get("max").getAsInt(), event.get("max_per_order").getAsInt()), left);
        int step = offer.get("multiples").getAsInt();
        JsonArray out = new JsonArray();
        for (int q = offer.get("min").getAsInt(); q <= max; q += step) out.add(q);
        return out;
    }

    /** Holds seats of one area for the requested offer and quantity, or answers "no inventory". */
    private JsonObject createCart(String eventId, JsonObject event, JsonObject body) {
        JsonObject reserve = body.getAsJsonObject("reserve");
        JsonObject ticket = reserve.getAsJsonArray("tickets").get(0).getAsJsonObject();
        String offerId = ticket.get("id").getAsString();
        int quantity = ticket.get("quantity").getAsInt();
        String priceZone = ticket.has("price") ? ticket.getAsJsonObject("price").get("id").getAsString() : null;
        JsonObject offer = null;
        for (JsonElement o : event.getAsJsonArray("offers")) {
            if (o.getAsJsonObject().get("id").getAsString().equals(offerId)) offer = o.getAsJsonObject();
        }
        if (offer == null) throw new TmError(400, 20052, "No inventory found for the offer");
        List<String> wantedAreas = new ArrayList<>();
        if (reserve.has("areas")) {
            for (JsonElement a : reserve.getAsJsonArray("areas")) wantedAreas.add(a.getAsJsonObject().get("id").getAsString());
        }
        String section = reserve.has("section") ? reserve.get("section").getAsString() : null;
        JsonObject area = null;
        JsonObject price = null;
        for (JsonElement p : offer.getAsJsonArray("prices")) {
            if (priceZone != null && !p.getAsJsonObject().get("price_zone").getAsString().equals(priceZone)) continue;
            for (JsonElement a : event.getAsJsonArray("areas")) {
                JsonObject candidate = a.getAsJsonObject();
                if (!candidate.getAsJsonArray("price_zones").contains(p.getAsJsonObject().get("price_zone"))) continue;
                if (!wantedAreas.isEmpty() && !wantedAreas.contains(candidate.get("id").getAsString())) continue;
                if (section != null && !section.equals(candidate.get("section").getAsString())) continue;
                if (!sellable(event, offer, candidate.get("seats").getAsInt()).contains(new com.google.gson.JsonPrimitive(quantity))) continue;
                if (area == null) {
                    area = candidate;
                    price = p.getAsJsonObject();
                }
            }
        }
        if (area == null) throw new TmError(400, 20052, "No inventory found for the request");
        int left = area.get("seats").getAsInt();
        area.addProperty("seats", left - quantity);

        String cartId = "cart-" + (nextCart++);
        JsonObject cart = new JsonObject();
        cart.addProperty("cart_id", cartId);
        cart.addProperty("event_id", eventId);
        cart.addProperty("area_id", area.get("id").getAsString());
        cart.addProperty("quantity", quantity);
        cart.add("offer", offer);
        cart.add("price", price);
        // Seat numbers count down from the area's seats, so two carts never share a seat.
        cart.addProperty("first_seat", left - quantity + 1);
        carts.put(cartId, cart);
        return cartAnswer(event, cart);
    }

    private JsonObject deleteCart(JsonObject event, JsonObject cart) {
        carts.remove(cart.get("cart_id").getAsString());
        if (!cart.has("purchased")) {
            for (JsonElement a : event.getAsJsonArray("areas")) {
                JsonObject area = a.getAsJsonObject();
                if (area.get("id").getAsString().equals(cart.get("area_id").getAsString())) {
                    area.addProperty("seats", area.get("seats").getAsInt() + cart.get("quantity").getAsInt());
                }
            }
        }
        return new JsonObject();
    }

    private static JsonObject deliveryItem(JsonObject method) {
        JsonObject item = new JsonObject();
        item.addProperty("type", "delivery");
        item.add("id", method.get("id"));
        item.add("service_level", method.get("service_level"));
        item.add("carrier", method.get("carrier"));
        item.add("requires_address", method.get("requires_address"));
        item.addProperty("rank", 1);
        JsonObject description = new JsonObject();
        description.add("long", method.get("long"));
        description.add("short", method.get("short"));
        item.add("description", description);
        JsonObject totals = new JsonObject();
        totals.add("grand", method.get("price"));
        item.add("totals", totals);
        return item;
    }

    private JsonObject shippingOptions(JsonObject event, JsonObject cart) {
        JsonArray options = new JsonArray();
        int rank = 1;
        for (JsonElement d : event.getAsJsonArray("delivery")) {
            JsonObject item = deliveryItem(d.getAsJsonObject());
            item.addProperty("rank", rank++);
            options.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("shipping_options", options);
        return out;
    }

    private JsonObject chooseShipping(JsonObject event, JsonObject cart, JsonObject body) {
        String id = body.get("shipping_id").getAsString();
        for (JsonElement d : event.getAsJsonArray("delivery")) {
            if (d.getAsJsonObject().get("id").getAsString().equals(id)) {
                cart.add("delivery", d.getAsJsonObject());
                return cartAnswer(event, cart);
            }
        }
        throw new TmError(400, 20080, "Unknown shipping option");
    }

    /** The billing service answers: declined unless acceptPayments(true) was called. */
    private JsonObject pay(JsonObject body) {
        JsonObject cart = cart(body.get("cart_id").getAsString());
        JsonObject request = body.getAsJsonObject("payment");
        if (!acceptPayments) throw new TmError(400, 20122, "Payment was declined");
        double grand = totals(event(cart.get("event_id").getAsString()), cart).get("grand").getAsDouble();
        if (Math.abs(request.get("amount").getAsDouble() - grand) > 0.005) throw new TmError(400, 20122, "Payment amount does not match the cart");
        JsonObject card = new JsonObject();
        card.addProperty("amount", grand);
        card.addProperty("id", nextPayment++);
        card.add("type", request.get("type"));
        JsonObject requestCard = request.getAsJsonObject("card");
        String number = requestCard.has("number") ? requestCard.get("number").getAsString() : "";
        card.addProperty("number", number.length() > 4 ? number.substring(number.length() - 4) : number);
        card.add("expire_month", requestCard.get("expire_month"));
        card.add("expire_year", requestCard.get("expire_year"));
        // The issuer is fixed whatever card number was sent, unlike a real billing answer, which
        // names the card's own network.
        card.addProperty("issuer", "VISA");
        JsonObject payment = new JsonObject();
        payment.add("card", card);
        cart.add("payment", payment);
        return cartAnswer(event(cart.get("event_id").getAsString()), cart);
    }

    /** Counts the purchase when the cart has a delivery method and an accepted payment. */
    private JsonObject completePurchase(JsonObject body) {
        JsonObject cart = cart(body.get("cart_id").getAsString());
        if (!cart.has("delivery")) throw new TmError(400, 20081, "Choose a delivery method first");
        if (!cart.has("payment")) throw new TmError(400, 20122, "The cart has no accepted payment");
        JsonObject event = event(cart.get("event_id").getAsString());
        cart.addProperty("purchased", true);
        carts.remove(cart.get("cart_id").getAsString());
        purchases.add(cart);
        JsonObject receipt = new JsonObject();
        receipt.add("redemption_url", com.google.gson.JsonNull.INSTANCE);
        receipt.add("grand_total", totals(event, cart).get("grand"));
        receipt.add("currency_code", event.get("currency"));
        receipt.addProperty("order_token", "token-" + cart.get("cart_id").getAsString());
        receipt.addProperty("order_number", String.format("%d-%05d", 30 + purchases.size(), 10000 + purchases.size()));
        receipt.add("tm_app_url", com.google.gson.JsonNull.INSTANCE);
        return receipt;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private JsonObject totals(JsonObject event, JsonObject cart) {
        int quantity = cart.get("quantity").getAsInt();
        double face = cart.getAsJsonObject("price").get("value").getAsDouble();
        double merchandise = round(face * quantity);
        double fees = round(fee(event) * quantity);
        double processing = event.get("processing_fee").getAsDouble();
        double delivery = cart.has("delivery") ? cart.getAsJsonObject("delivery").get("price").getAsDouble() : 0;
        double tax = round(merchandise * event.get("tax_rate").getAsDouble());
        double grand = round(merchandise + fees + processing + delivery + tax);
        JsonObject totals = new JsonObject();
        totals.addProperty("cart_id", cart.get("cart_id").getAsString());
        // The hold time is only passed on from the data. This stub never ends a cart or frees its
        // seats when that time runs out, unlike Ticketmaster, where the seats of an unpaid cart go
        // back after the hold; here only deleteCart returns them.
        totals.add("hold_time", event.get("hold_seconds"));
        totals.addProperty("fee", round(fees + processing + delivery));
        totals.addProperty("merchandise", merchandise);
        totals.addProperty("tax", tax);
        totals.addProperty("grand", grand);
        totals.addProperty("unpaid", cart.has("payment") ? 0 : grand);
        totals.add("currency_code", event.get("currency"));
        return totals;
    }

    private JsonObject cartAnswer(JsonObject event, JsonObject cart) {
        JsonObject totals = totals(event, cart);
        int quantity = cart.get("quantity").getAsInt();
        JsonObject area = null;
        for (JsonElement a : event.getAsJsonArray("areas")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(cart.get("area_id").getAsString())) area = a.getAsJsonObject();
        }
        JsonArray items = new JsonArray();
        JsonObject ticketItem = new JsonObject();
        ticketItem.addProperty("type", "ticket");
        int first = cart.get("first_seat").getAsInt();
        ticketItem.addProperty("start_seat_number", String.valueOf(first));
        ticketItem.addProperty("end_seat_number", String.valueOf(first + quantity - 1));
        ticketItem.addProperty("num_seats", quantity);
        ticketItem.add("event_id", cart.get("event_id"));
        ticketItem.add("row", area.getAsJsonArray("rows").get(0));
        ticketItem.add("section", area.get("section"));
        JsonArray areas = new JsonArray();
        JsonObject cartArea = new JsonObject();
        cartArea.addProperty("id", Integer.parseInt(area.get("id").getAsString()));
        cartArea.add("description", area.get("description"));
        areas.add(cartArea);
        ticketItem.add("areas", areas);
        JsonArray tickets = new JsonArray();
        JsonObject ticket = new JsonObject();
        ticket.add("id", cart.getAsJsonObject("offer").get("id"));
        ticket.add("description", cart.getAsJsonObject("offer").get("description"));
        ticket.addProperty("quantity", quantity);
        ticket.addProperty("inventory_type", "PRIMARY");
        // A charge is the price of one ticket; quantity says how many.
        JsonArray charges = new JsonArray();
        JsonObject faceCharge = new JsonObject();
        faceCharge.addProperty("type", "face_value");
        faceCharge.addProperty("tax", 0);
        faceCharge.addProperty("quantity", quantity);
        faceCharge.addProperty("price", cart.getAsJsonObject("price").get("value").getAsDouble());
        charges.add(faceCharge);
        JsonObject feeCharge = new JsonObject();
        feeCharge.addProperty("type", "service");
        feeCharge.addProperty("tax", 0);
        feeCharge.addProperty("quantity", quantity);
        feeCharge.addProperty("price", fee(event));
        charges.add(feeCharge);
        ticket.add("charges", charges);
        tickets.add(ticket);
        ticketItem.add("tickets", tickets);
        items.add(ticketItem);
        if (cart.has("delivery")) items.add(deliveryItem(cart.getAsJsonObject("delivery")));
        JsonObject processing = new JsonObject();
        processing.addProperty("type", "processing");
        JsonObject processingTotals = new JsonObject();
        processingTotals.add("grand", event.get("processing_fee"));
        processing.add("totals", processingTotals);
        items.add(processing);
        totals.add("items", items);
        if (cart.has("payment")) {
            JsonArray payments = new JsonArray();
            payments.add(cart.getAsJsonObject("payment"));
            totals.add("payments", payments);
        }
        JsonObject inner = new JsonObject();
        inner.add("totals", totals);
        JsonObject out = new JsonObject();
        out.add("cart", inner);
        return out;
    }

    /** The wallet's card token: the billing service's answer again, declined unless accepted. */
    private JsonObject walletToken(JsonObject body) {
        if (!acceptPayments) throw new TmError(400, 20122, "Payment was declined");
        JsonObject source = body.getAsJsonObject("funding_source_details");
        JsonObject out = new JsonObject();
        out.addProperty("token", "wallet-" + (nextPayment++));
        // Once payments are accepted, any funding source gets a validated token, because nothing
        // in the card details is checked here, unlike the real wallet.
        out.addProperty("validated", true);
        out.add("billing_address", source == null ? new JsonObject() : source.get("billing_address"));
        return out;
    }
}

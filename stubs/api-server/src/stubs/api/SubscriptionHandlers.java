/*
 * Part of the stand-in API server (stubs/api-server): the paid subscription, as
 * SubscriptionsInfoApi and SubscriptionTransactionsApi call it. The offers, plans and channels come
 * from data.json's "subscriptions" section, with each user's purchases and transactions (keyed by
 * user id); a recorded store purchase becomes a purchase of the offer's plan (a trial while the
 * offer has a free-trial period) and a transaction, both shown by the next read.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.Period;

import stubs.api.ApiServer.Fail;

final class SubscriptionHandlers {

    private SubscriptionHandlers() {
    }

    static void register(ApiServer api) {
        JsonObject data = api.store.subscriptions;

        // The offers of a platform's store (android: Google Play); offers marked test_only only with test=true.
        api.on("GET", "subscriptions/offers", req -> {
            String storefront = "ios".equals(req.query.get("platform")) ? "app_store" : "google_play";
            boolean test = "true".equals(req.query.get("test"));
            JsonArray offers = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("offers")) {
                JsonObject offer = e.getAsJsonObject();
                if (!storefront.equals(Store.str(offer, "storefront"))) continue;
                if (offer.has("test_only") && offer.get("test_only").getAsBoolean() && !test) continue;
                offers.add(offer);
            }
            JsonObject embedded = new JsonObject();
            embedded.add("plans", data.getAsJsonArray("plans"));
            embedded.add("channels", data.getAsJsonArray("channels"));
            JsonObject out = new JsonObject();
            out.add("offers", offers);
            out.add("_embedded", embedded);
            return out;
        });

        api.on("GET", "me/subscriptions", req -> listOf(data, "purchases", req.user()));

        api.on("POST", "me/subscriptions/record_purchase", req -> record(api.store, req.user(), req.bodyObject()));

        // Restores the store's purchases: each receipt not yet recorded is recorded; answers all the user's purchases.
        api.on("POST", "me/subscriptions/restore", req -> {
            JsonObject user = req.user();
            if (req.body != null && req.body.isJsonArray()) {
                for (JsonElement receipt : req.body.getAsJsonArray()) {
                    String id = Store.str(receipt.getAsJsonObject(), "transaction_id");
                    boolean known = false;
                    for (JsonElement p : listOf(data, "purchases", user)) {
                        known |= id != null && id.equals(Store.str(p.getAsJsonObject(), "subscription_id"));
                    }
                    if (!known) record(api.store, user, receipt.getAsJsonObject());
                }
            }
            return listOf(data, "purchases", user);
        });

        api.on("GET", "me/subscriptions/transactions", req -> {
            JsonObject embedded = new JsonObject();
            embedded.add("plans", data.getAsJsonArray("plans"));
            JsonObject out = new JsonObject();
            out.add("transactions", listOf(data, "transactions", req.user()));
            out.add("_embedded", embedded);
            return out;
        });
    }

    /** The user's list in a section keyed by user id, made empty on first use. */
    private static JsonArray listOf(JsonObject data, String section, JsonObject user) {
        JsonObject byUser = data.getAsJsonObject(section);
        String key = user.get("id").getAsString();
        if (!byUser.has(key)) byUser.add(key, new JsonArray());
        return byUser.getAsJsonArray(key);
    }

    private static JsonObject record(Store store, JsonObject user, JsonObject receipt) {
        JsonObject data = store.subscriptions;
        String transactionId = Store.str(receipt, "transaction_id");
        String sku = Store.str(receipt, "sku");
        if (transactionId == null || sku == null || Store.str(receipt, "payload") == null) {
            throw new Fail(422, "transaction_id, sku and payload are required");
        }
        JsonObject offer = null;
        for (JsonElement e : data.getAsJsonArray("offers")) {
            if (sku.equals(Store.str(e.getAsJsonObject(), "sku"))) offer = e.getAsJsonObject();
        }
        if (offer == null) throw new Fail(422, "unknown sku " + sku);
        JsonObject plan = null;
        for (JsonElement e : data.getAsJsonArray("plans")) {
            if (Store.str(offer, "plan").equals(Store.str(e.getAsJsonObject(), "id"))) plan = e.getAsJsonObject();
        }
        String trial = Store.str(offer, "free_trial_period");
        LocalDateTime now = LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("subscription_id", transactionId);
        purchase.addProperty("status", trial != null ? "trial" : "active");
        purchase.addProperty("purchase_datetime", Store.format(now));
        purchase.add("plan", offer.get("plan"));
        purchase.add("channels", plan == null ? new JsonArray() : plan.get("channels"));
        purchase.addProperty("sku", sku);
        purchase.add("storefront", offer.get("storefront"));
        if (plan != null) {
            purchase.add("name", plan.get("name"));
            purchase.add("description", plan.get("description"));
            purchase.add("icon_url", plan.get("icon_url"));
        }
        purchase.add("price", offer.get("price"));
        purchase.add("currency_code", offer.get("currency_code"));
        purchase.addProperty("active_billing_issue", false);
        purchase.add("subscription_period", offer.get("subscription_period"));
        purchase.add("free_trial_period", offer.get("free_trial_period"));
        purchase.addProperty("renewal_date", Store.format(now.plus(Period.parse(
                trial != null ? trial : Store.str(offer, "subscription_period")))));
        JsonArray purchases = listOf(data, "purchases", user);
        for (int i = purchases.size() - 1; i >= 0; i--) {
            if (sku.equals(Store.str(purchases.get(i).getAsJsonObject(), "sku"))) purchases.remove(i);
        }
        purchases.add(purchase);
        JsonObject transaction = new JsonObject();
        transaction.addProperty("subscription_id", transactionId);
        transaction.addProperty("transaction_id", transactionId);
        transaction.addProperty("transaction_date", Store.format(now));
        transaction.addProperty("notification_type", "purchased");
        transaction.addProperty("amount", trial != null ? 0 : offer.get("price").getAsDouble());
        transaction.add("plan", offer.get("plan"));
        transaction.add("currency_code", offer.get("currency_code"));
        transaction.addProperty("payment_method", "google_play");
        listOf(data, "transactions", user).add(transaction);
        return purchase;
    }
}

/*
 * Stand-in for the Google Play store's subscription billing (billing services are not rebuilt
 * here). The store is always reachable, but a purchase that the app starts ends unpaid: no
 * purchase, and the store holds none of the user's. Only a test's own call, answerPaid, makes the
 * next purchase end paid, as one that the user completed in the store; the store then holds it.
 */
package playstore;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class GooglePlayStore {
    private static List<Purchase> owned;
    private static String paidOrderId;

    private GooglePlayStore() {
    }

    /** A completed store purchase of a subscription. */
    public static final class Purchase {
        public final String orderId;
        public final String sku;
        public final String purchaseToken;
        public final long purchaseTime;

        Purchase(String orderId, String sku, String purchaseToken, long purchaseTime) {
            this.orderId = orderId;
            this.sku = sku;
            this.purchaseToken = purchaseToken;
            this.purchaseTime = purchaseTime;
        }

        /** The purchase as the store reports it, which the server checks. */
        public String originalJson() {
            try {
                return new JSONObject().put("orderId", orderId).put("productId", sku)
                        .put("purchaseToken", purchaseToken).put("purchaseTime", purchaseTime)
                        .put("purchaseState", 0).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static boolean isReady() {
        return true;
    }

    /** The user's purchases that the store holds. */
    public static synchronized List<Purchase> purchases() {
        return owned == null ? new ArrayList<>() : new ArrayList<>(owned);
    }

    /** Starts the store's purchase of the sku; null when it ends unpaid. */
    public static synchronized Purchase launchPurchase(Activity activity, String sku) {
        if (paidOrderId == null) return null;
        Purchase purchase = new Purchase(paidOrderId, sku, UUID.randomUUID().toString(), System.currentTimeMillis());
        paidOrderId = null;
        if (owned == null) owned = new ArrayList<>();
        owned.add(purchase);
        return purchase;
    }

    /** For tests only: the next purchase ends paid, under this order id. */
    public static synchronized void answerPaid(String orderId) {
        paidOrderId = orderId;
    }
}

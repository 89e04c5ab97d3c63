/*
 * Declares the one call the activity's component uses to fill a PastPurchaseActivity's fields.
 */
package com.elvavik.library.ticketing.purchase;

public interface PastPurchaseActivity_GeneratedInjector {
    void injectPastPurchaseActivity(PastPurchaseActivity pastPurchaseActivity);
}

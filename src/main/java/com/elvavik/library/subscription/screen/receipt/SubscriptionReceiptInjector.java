package com.elvavik.library.subscription.screen.receipt;

/**
 * Component hook that fills the SubscriptionReceiptFragment's injected members.
 */
public interface SubscriptionReceiptInjector {
    void injectSubscriptionReceiptFragment(SubscriptionReceiptFragment fragment);
}

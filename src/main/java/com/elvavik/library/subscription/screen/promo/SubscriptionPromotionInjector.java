package com.elvavik.library.subscription.screen.promo;

/**
 * Component hook that fills the SubscriptionPromotionFragment's injected members.
 */
public interface SubscriptionPromotionInjector {
    void injectSubscriptionPromotionFragment(SubscriptionPromotionFragment fragment);
}

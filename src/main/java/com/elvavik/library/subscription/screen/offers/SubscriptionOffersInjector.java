package com.elvavik.library.subscription.screen.offers;

/**
 * Component hook that fills the SubscriptionOffersFragment's injected members.
 */
public interface SubscriptionOffersInjector {
    void injectSubscriptionOffersFragment(SubscriptionOffersFragment fragment);
}

package com.elvavik.library.subscription.screen.manage;

/**
 * Component hook that fills the subscription management screen's injected members.
 */
public interface SubscriptionManagementFragment_GeneratedInjector {
    void injectFragment(SubscriptionManagementFragment fragment);
}

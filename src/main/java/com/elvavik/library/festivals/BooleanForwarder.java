/*
 * Pushes each loading flag from an Rx stream into a BehaviorRelay, which replays the latest flag
 * to new subscribers; FestivalViewModel uses it for its loading toggle.
 */
package com.elvavik.library.festivals;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.functions.Consumer;

public final class BooleanForwarder implements Consumer {
    public final BehaviorRelay<Boolean> relay;

    public BooleanForwarder(BehaviorRelay<Boolean> relay) {
        this.relay = relay;
    }

    public final void forwardBoolean(Boolean isLoading) {
        this.relay.accept(isLoading);
    }

    @Override
    public void accept(Object value) {
        this.forwardBoolean((Boolean) value);
    }
}

package com.elvavik.library.festivals;

import unnamed.BooleanRelay;
import unnamed.RxConsumer;

/**
 * Passes each loading flag on to the relay. A value that is not a Boolean fails the cast.
 */
public final class BooleanForwarder implements RxConsumer {
    public final BooleanRelay relay;

    public BooleanForwarder(BooleanRelay relay) {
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

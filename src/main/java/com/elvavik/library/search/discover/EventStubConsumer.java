package com.elvavik.library.search.discover;

import com.elvavik.library.core.model.EventStub;

import unnamed.BooleanRelay;
import unnamed.Function1;
import unnamed.FunctionReferenceBase;
import unnamed.UnitSingleton;

/**
 * Forwards each event stub from the rsvp watcher into the relay passed to the constructor.
 */
public final class EventStubConsumer extends FunctionReferenceBase implements Function1 {
  public EventStubConsumer(Object relay) {
    super(1, relay, BooleanRelay.class, "accept", "accept(Ljava/lang/Object;)V", 0);
  }

  public final void invoke(EventStub stub) {
    // A null stub throws NullPointerException here, before reaching the relay.
    stub.getClass();
    ((BooleanRelay)this.receiver).accept(stub);
  }

  @Override
  public Object invoke(Object value) {
    this.invoke((EventStub)value);
    return UnitSingleton.INSTANCE;
  }
}

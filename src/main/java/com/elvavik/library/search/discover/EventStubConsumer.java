/*
 * Kotlin function object bound to a PublishRelay. It is the onNext of the view model's event
 * subscription and forwards each non-null EventStub to the relay's accept.
 */
package com.elvavik.library.search.discover;

import com.elvavik.library.core.model.EventStub;

import com.jakewharton.rxrelay3.PublishRelay;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

public final class EventStubConsumer extends FunctionReferenceImpl implements Function1 {
  public EventStubConsumer(Object relay) {
    // Arity 1 and accept's JVM signature describe the bound method reference.
    super(1, relay, PublishRelay.class, "accept", "accept(Ljava/lang/Object;)V", 0);
  }

  public final void invoke(EventStub stub) {
    stub.getClass();
    ((PublishRelay)this.receiver).accept(stub);
  }

  @Override
  public Object invoke(Object value) {
    this.invoke((EventStub)value);
    return Unit.INSTANCE;
  }
}

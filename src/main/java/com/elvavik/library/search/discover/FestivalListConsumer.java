/*
 * Kotlin function object bound to a PublishRelay. Each non-null follower list it is invoked with
 * goes to the relay's accept, as the onNext of the festival subscription.
 */
package com.elvavik.library.search.discover;

import java.util.List;

import com.jakewharton.rxrelay3.PublishRelay;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

public final class FestivalListConsumer extends FunctionReferenceImpl implements Function1 {
  public FestivalListConsumer(Object relay) {
    super(1, relay, PublishRelay.class, "accept", "accept(Ljava/lang/Object;)V", 0);
  }

  public final void invoke(List list) {
    list.getClass();
    ((PublishRelay)this.receiver).accept(list);
  }

  @Override
  public Object invoke(Object value) {
    // Returns Unit because Function1 needs a result.
    this.invoke((List)value);
    return Unit.INSTANCE;
  }
}

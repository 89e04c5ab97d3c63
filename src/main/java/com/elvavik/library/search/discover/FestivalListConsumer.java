package com.elvavik.library.search.discover;

import java.util.List;

import unnamed.BooleanRelay;
import unnamed.Function1;
import unnamed.FunctionReferenceBase;
import unnamed.UnitSingleton;

/**
 * Forwards each followed-festival list into the relay passed to the constructor.
 */
public final class FestivalListConsumer extends FunctionReferenceBase implements Function1 {
  public FestivalListConsumer(Object relay) {
    super(1, relay, BooleanRelay.class, "accept", "accept(Ljava/lang/Object;)V", 0);
  }

  public final void invoke(List list) {
    // A null list throws NullPointerException here, before reaching the relay.
    list.getClass();
    ((BooleanRelay)this.receiver).accept(list);
  }

  @Override
  public Object invoke(Object value) {
    this.invoke((List)value);
    return UnitSingleton.INSTANCE;
  }
}

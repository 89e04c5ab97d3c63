package com.elvavik.library.search.discover;

import java.util.List;

import com.jakewharton.rxrelay3.BehaviorRelay;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

/**
 * Forwards each list from the presenter into the BehaviorRelay, which keeps the latest one for
 * new subscribers.
 */
public final class ListSubjectConsumer extends FunctionReferenceImpl implements Function1 {
  public ListSubjectConsumer(Object subject) {
    super(1, subject, BehaviorRelay.class, "accept", "accept(Ljava/lang/Object;)V", 0);
  }

  public final void invoke(List list) {
    // A null list throws NullPointerException here, before reaching the subject.
    list.getClass();
    ((BehaviorRelay)this.receiver).accept(list);
  }

  @Override
  public Object invoke(Object value) {
    this.invoke((List)value);
    return Unit.INSTANCE;
  }
}

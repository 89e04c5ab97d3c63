/*
 * Kotlin function object bound to the tracker PublishRelay. The tracker subscription's onNext
 * calls it, and it null-checks each Tracker before passing it to accept.
 */
package com.elvavik.library.search.discover;

import com.elvavik.library.core.model.Tracker;

import com.jakewharton.rxrelay3.PublishRelay;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

public final class TrackerConsumer extends FunctionReferenceImpl implements Function1 {
  public TrackerConsumer(Object relay) {
    super(1, relay, PublishRelay.class, "accept", "accept(Ljava/lang/Object;)V", 0);
  }

  public final void invoke(Tracker tracker) {
    tracker.getClass();
    ((PublishRelay)this.receiver).accept(tracker);
  }

  @Override
  public Object invoke(Object value) {
    this.invoke((Tracker)value);
    // Unit is returned to satisfy Function1.
    return Unit.INSTANCE;
  }
}

package com.elvavik.library.search.discover;

import java.util.List;

import io.reactivex.rxjava3.subjects.BehaviorSubject;
import unnamed.Function1;
import unnamed.FunctionReferenceBase;
import unnamed.UnitSingleton;

/**
 * Forwards each list from the presenter into the BehaviorSubject, which keeps the latest one for
 * new subscribers.
 */
public final class ListSubjectConsumer extends FunctionReferenceBase implements Function1 {
  public ListSubjectConsumer(Object subject) {
    super(1, subject, BehaviorSubject.class, "accept", "accept(Ljava/lang/Object;)V", 0);
  }

  public final void invoke(List list) {
    // A null list throws NullPointerException here, before reaching the subject.
    list.getClass();
    ((BehaviorSubject)this.receiver).accept(list);
  }

  @Override
  public Object invoke(Object value) {
    this.invoke((List)value);
    return UnitSingleton.INSTANCE;
  }
}

/*
 * Shared PublishRelay of Boolean values: accept pushes each value to the current subscribers of
 * getSubject, and a relay does not replay earlier values.
 */
package unnamed;

import com.jakewharton.rxrelay3.PublishRelay;

import io.reactivex.rxjava3.core.Observable;

public abstract class ConsumerHolder {

  public static PublishRelay<Boolean> subject = PublishRelay.create();

  public static void accept(Boolean saw) {
    subject.accept(saw);
  }

  public static Observable<Boolean> getSubject() {
    return subject;
  }
}

/*
 * Turns a Flowable into at most one value. Every upstream item is requested up front and the first
 * is held; completion emits it, or the default value when none came. With no item and no default,
 * completion either fails with NoSuchElementException or completes empty, as failOnEmpty decides.
 * A second item cancels upstream and fails with IllegalArgumentException. The done flag drops
 * everything after a terminal event, and late errors go to RxPlugins.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class SingleOperator<T> extends UpstreamOperator<T, T> {
  final T defaultValue;
  final boolean failOnEmpty;

  public SingleOperator(Flowable<T> source, T defaultValue, boolean failOnEmpty) {
    super(source);

    this.defaultValue = defaultValue;
    this.failOnEmpty = failOnEmpty;
  }

  @Override
  public void subscribeActual(Subscriber subscriber) {
    this.source.subscribe(new SingleSubscriber<>(subscriber, this.defaultValue, this.failOnEmpty));
  }

  public static final class SingleSubscriber<T> extends DeferredSubscriber<T> implements SingleObserver<T> {
    boolean done;

    Subscription2 upstream;

    final T defaultValue;
    final boolean failOnEmpty;

    public SingleSubscriber(Subscriber downstream, T defaultItem, boolean failOnEmpty) {
      super(downstream);

      defaultValue = defaultItem;
      this.failOnEmpty = failOnEmpty;
    }

    @Override
    public void cancel() {
      super.cancel();
      upstream.cancel();
    }

    @Override
    public void onComplete() {
      if (done) {
        return;
      }
      done = true;

      Object result = value;
      value = null;

      // Example: zero items with default 7 emit 7; zero items, a null default and failOnEmpty true
      // give NoSuchElementException.
      if (result == null) {
        Object fallback = defaultValue;
        result = fallback;
        if (fallback == null) {
          if (failOnEmpty) {
            downstream.onError(new NoSuchElementException());
          } else {
            downstream.onComplete();
          }
          return;
        }
      }

      this.complete((T) result);
    }

    @Override
    public void onError(Throwable error) {
      if (done) {
        RxPlugins.onError(error);
        return;
      }

      done = true;
      downstream.onError(error);
    }

    @Override
    public void onNext(T item) {
      if (done) {
        return;
      }

      // A held value means this is a second item.
      if (value != null) {
        done = true;
        upstream.cancel();
        downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
        return;
      }

      value = item;
    }

    @Override
    public void onSubscribe(Subscription2 subscription) {
      // Only the first valid subscription is kept. Downstream gets this subscriber as its
      // subscription, so its cancel also cancels upstream.
      if (SubscriptionHelper.validate(upstream, subscription)) {
        upstream = subscription;
        downstream.onSubscribe(this);
        subscription.request(Long.MAX_VALUE);
      }
    }
  }
}

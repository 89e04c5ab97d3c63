package unnamed;

/**
 * Callbacks for a subscription, for each item, for an error and for completion.
 */
public interface Subscriber<T> {
    void onComplete();

    void onError(Throwable th);

    void onNext(T t);

    void onSubscribe(Subscription2 s);
}

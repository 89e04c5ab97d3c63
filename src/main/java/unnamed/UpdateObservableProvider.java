package unnamed;

import io.reactivex.rxjava3.core.Observable;

/**
 * A source that fetches on request and publishes each result as an update.
 */
public interface UpdateObservableProvider<U, IN> {
    Observable<U> getUpdateObservable();

    void fetch(IN request);
}

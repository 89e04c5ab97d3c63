package unnamed;

import io.reactivex.rxjava3.core.Observable;

/**
 * A source of updates that fetches on request.
 */
public interface Fetcher {
    Observable<ResponseSupplier> getUpdateObservable();

    void fetch(Object value);
}

package unnamed;

import com.elvavik.library.core.model.ApiCall;

import io.reactivex.rxjava3.core.Observable;

/**
 * Fetches the user's review of one event; each update carries the review, or nothing when there
 * is none.
 */
public interface ReviewFetcher {
    Observable<? extends ResponseSupplier> getUpdateObservable();

    void fetch(ApiCall request);
}

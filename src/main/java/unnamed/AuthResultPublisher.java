package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Hands the outcome of a browser sign-in (Deezer's, which comes back through a deep link to
 * DeezerLoginAuthActivity) to the helper that started it.
 */
public final class AuthResultPublisher {
    private static final PublishSubject<Boolean> RESULTS = PublishSubject.create();

    private AuthResultPublisher() {
    }

    public static void publish(boolean success) {
        RESULTS.onNext(success);
    }

    public static Observable<Boolean> results() {
        return RESULTS;
    }
}

package unnamed;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleTransformer;

/**
 * Hands a stream's result to the main thread.
 */
public final class MainThreadScheduler {

    private MainThreadScheduler() {
    }

    public static <T> SingleTransformer<T, T> observeOnMain() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }
}

package unnamed;

import io.reactivex.rxjava3.core.Single;
import retrofit2.adapter.rxjava3.Result;

/**
 * Rx helpers for Retrofit results.
 */
public final class RxUtils2 {
    private RxUtils2() {
    }

    /**
     * The body of a successful result; a failed call, an error response or an empty body fails
     * the single with the ApiError's throwable.
     */
    public static <T> Single<T> withErrorHandling(Single<Result<T>> results) {
        return results.flatMap(result -> {
            ApiError error = ApiError.fromResult(result);
            if (error != null) {
                return Single.error(error.getThrowable());
            }
            T body = result.response().body();
            return body != null ? Single.just(body) : Single.error(new NullPointerException("Empty response body"));
        });
    }

    /**
     * As withErrorHandling, with the call made on the io scheduler; callers pick where they observe.
     */
    public static <T> Single<T> applySchedulers(Single<Result<T>> results) {
        return withErrorHandling(results).subscribeOn(RxSchedulers.io());
    }
}

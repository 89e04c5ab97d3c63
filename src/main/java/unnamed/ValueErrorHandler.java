/*
 * Handles each PlayMyCity fetcher update on the main thread: values and loading results are
 * ignored, errors are logged under "feedFetcher", and any other CacheUpdate type is treated as an
 * error.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.exceptions.Exceptions;
import kotlin.Unit;

public final class ValueErrorHandler implements Function1 {
    @Override
    public Object invoke(Object update) {
        this.handle((CacheUpdate) update);
        return Unit.INSTANCE;
    }

    public final void handle(CacheUpdate update) {
        try {
            if (update instanceof ValueUpdate) {
                return;
            }
            if (update instanceof ErrorUpdate) {
                Throwable error = ((ErrorUpdate) update).getThrowable();
                Log2.logDebug(ArtistEventsViewModel.TAG, "feedFetcher", error);
                return;
            }
            // An unknown update type throws here and is caught below.
            if (!(update instanceof LoadingResult)) {
                throw new IllegalStateException();
            }
            return;
        } catch (Throwable error) {
            // throwIfFatal rethrows fatal errors; anything else, including the
            // IllegalStateException above, is reported under the "ValueFetcher" tag and goes no
            // further.
            Exceptions.throwIfFatal(error);
            Log2.reportErrorWithMessage("ValueFetcher", error);
            return;
        }
    }
}

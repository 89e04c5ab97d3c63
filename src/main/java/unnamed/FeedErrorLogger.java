/*
 * Error callback of the main-thread PlayMyCity fetcher subscription: logs the throwable at debug
 * level with a "feedFetcher" label and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FeedErrorLogger implements Function1 {
    @Override
    public Object invoke(Object error) {
        this.log((Throwable) error);
        return Unit.INSTANCE;
    }

    public final void log(Throwable error) {
        Log2.logDebug(ArtistEventsViewModel.TAG, "feedFetcher", error);
    }
}

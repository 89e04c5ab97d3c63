/*
 * Maps a past-RSVPs page to NoChange once the page has been written, so the load-more Single
 * reports no change of its own.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Function;

import com.elvavik.library.core.model.GetMyPastRsvpsResponse;

public final class PastRsvpsDiscarder implements Function {
    public static final PastRsvpsDiscarder INSTANCE;

    static {
        INSTANCE = new PastRsvpsDiscarder();
    }

    public final CacheFetcher2.Change discard(GetMyPastRsvpsResponse getMyPastRsvpsResponse) {
        // A null response fails here with a NullPointerException.
        getMyPastRsvpsResponse.getClass();
        return CacheFetcher2.Change.NoChange.INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return discard((GetMyPastRsvpsResponse) o);
    }
}

/*
 * Rx mapping function that turns each reviews response into CacheFetcher2's NoChange, because
 * ArtistReviewsUpdater publishes the items itself through the refresh request; a null response
 * throws.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Function;

import com.elvavik.library.core.model.ArtistReviewsResponse;

public final class ResponseMapper implements Function {

    public static final ResponseMapper INSTANCE = new ResponseMapper();

    public final CacheFetcher2.Change toState(ArtistReviewsResponse response) {
        java.util.Objects.requireNonNull(response);
        return CacheFetcher2.Change.NoChange.INSTANCE;
    }

    @Override
    public Object apply(Object input) {
        return toState((ArtistReviewsResponse) input);
    }
}

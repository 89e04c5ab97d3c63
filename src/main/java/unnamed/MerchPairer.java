/*
 * Combines the latest artist details and merch response into an OfficialMerch for the view model's
 * combineLatest; since OfficialMerch compares by value, the following distinctUntilChanged drops a
 * pair equal to the previous one.
 */
package unnamed;

import io.reactivex.rxjava3.functions.BiFunction;

import com.elvavik.library.core.model.MerchOfficialResponse;

public final class MerchPairer implements BiFunction {
    public static final MerchPairer INSTANCE = new MerchPairer();

    @Override
    public Object apply(Object state, Object response) {
        return this.pair((ArtistDetails) state, (MerchOfficialResponse) response);
    }

    public final ArtistEventsViewModel.OfficialMerch pair(ArtistDetails state, MerchOfficialResponse response) {
        return new ArtistEventsViewModel.OfficialMerch(state, response);
    }
}

/*
 * Supplies the two artist lists of the similar-artists page as lazy Singles, so no work starts
 * until a caller subscribes. createPrimary fetches one artist through the shared Retrofit client
 * and keeps only its similar artists. createSecondary reads the signed-in user's tracked artists
 * from the database on subscription and trims them to a count.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ArtistResponse;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Single;

/**
 * The artists for the similar-artists page: an artist's similar artists from the web API, or the
 * user's tracked artists from the local database.
 */
public class DefaultResourceFactory implements ResourceFactory {

    @Override
    public Single<List<ArtistStub>> createPrimary(Context context, int artistId) {
        ArtistApiService api = new ArtistApiService(BitApiClient.getSharedRetrofit(), AppPreferences.peekInstance());
        return RxUtils2.withErrorHandling(api.getArtist(artistId))
                .map(response -> {
                    // The API answer is cast to ArtistResponse, and a missing similar list becomes
                    // an empty one, so subscribers never get null.
                    List<ArtistStub> similar = ((ArtistResponse) response).getSimilarArtists();
                    return similar != null ? similar : new ArrayList<ArtistStub>();
                });
    }

    @Override
    public Single<List<ArtistStub>> createSecondary(Context context, int count) {
        return Single.fromCallable(() -> {
            List<ArtistStub> tracked = DatabaseHelper.get().core(context).getTrackedArtists(AppPreferences.peekInstance().getUserId());
            // With 25 tracked artists and count 10, a copy of the first 10 is returned rather than
            // a subList view. With count 25 or more, the database list itself is returned. A
            // negative count makes subList throw, which fails the Single.
            return tracked.size() > count ? new ArrayList<>(tracked.subList(0, count)) : tracked;
        });
    }
}

/*
 * Wraps a Retrofit-created BitArtistApi with calls for artist details, past events, play-my-city
 * requests and tracking changes. The base class obtains the service through createService, and
 * each method casts it and forwards the call, returning Rx types for the caller to subscribe to.
 * The getClass calls in the constructor reject null arguments before anything is stored.
 */
package unnamed;

import com.elvavik.library.artist_events_ui.artist.api.BitArtistApi;
import com.elvavik.library.core.model.BeforeKey;
import com.elvavik.library.core.model.Tracker;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import retrofit2.Retrofit;

public final class ArtistApiService extends BaseApiService {
    public final CurrentUser userSession;

    public ArtistApiService(Retrofit retrofit, CurrentUser userSession) {
        super(retrofit);

        retrofit.getClass();
        userSession.getClass();
        this.userSession = userSession;
    }

    @Override
    public BitArtistApi createService(Retrofit retrofit) {
        return retrofit.create(BitArtistApi.class);
    }

    public final Single getArtist(int artistId) {
        return ((BitArtistApi) service).getArtist(artistId);
    }

    public final Single getPastEvents(int artistId, BeforeKey beforeKey) {
        beforeKey.getClass();
        return ((BitArtistApi) service).getArtistPastEvents(artistId, beforeKey.getBefore(), beforeKey.getLimit());
    }

    public final Completable requestPlayMyCity(int artistId) {
        return ((BitArtistApi) service).requestPlayMyCity(artistId);
    }

    /**
     * Only status 1 maps to trackArtist and only 3 to untrackArtist; any other value yields a
     * failed Single instead of throwing, so the error reaches the subscriber.
     */
    public final Single updateTracking(int artistId, int status) {
        Single call;
        if (status != 1) {
            if (status != 3) {
                IllegalArgumentException exception = new IllegalArgumentException("status must be TRACKED or UNTRACKED");
                call = Single.error(exception);
            } else {
                call = ((BitArtistApi) service).untrackArtist(artistId);
            }
        } else {
            call = ((BitArtistApi) service).trackArtist(artistId);
        }
        // The response body is ignored, and each success becomes a Tracker built from the
        // session's user id, the artist id and the requested status, e.g. status 1 for artist 42
        // gives Tracker(userId, 42, 1).
        call = RxUtils2.withErrorHandling(call).map(new Function() {
            public final Tracker toTracker(JsonObject jsonObject) {
                return new Tracker(userSession.getUserId(), artistId, status);
            }

            @Override
            public Object apply(Object o) {
                JsonObject body = (JsonObject) o;
                return toTracker(body);
            }
        });
        call.getClass();
        return call;
    }
}

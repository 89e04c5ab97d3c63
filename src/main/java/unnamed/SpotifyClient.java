/*
 * Asks for three Spotify lists at once: the artists the account follows, its top artists of all
 * time and its top artists of the last six months. Zip waits for all three and merges them by id.
 * A source that fails adds its error to a shared list and counts as empty, so the other sources
 * still get through. The callback runs on the main thread with the merged list. It gets onSuccess
 * only when no source failed, and otherwise onFailure with the first error and whatever artists
 * arrived.
 */
package unnamed;

import com.elvavik.library.core.provider.spotify.SpotifyApi;
import com.elvavik.library.core.provider.spotify.SpotifyApiHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Reads the linked Spotify account's artists: those it follows, then its top artists of all time
 * and of the last six months, each id once, in that order.
 */
public class SpotifyClient {
    /**
     * The page size asked for in each top-artists request.
     */
    private static final int TOP_ARTISTS_LIMIT = 50;

    public final SpotifyApi api;

    public SpotifyClient(SpotifyAccountStore account) {
        this.api = new SpotifyApiHelper(account).getSpotifyApi();
    }

    public Disposable fetchArtists(SpotifyArtistsCallback callback) {
        // One list shared by the three requests; the final subscriber reads it to choose between
        // onSuccess and onFailure.
        final List<Exception> errors = new ArrayList<>();
        // The followed-artists answer nests its page under "artists", while the top-artists
        // answers are the page itself.
        Single<List<ArtistItem>> followed = api.getSpotifyFollowedArtistsRx(null)
                .map(json -> parseArtists(json.getAsJsonObject("artists")))
                .onErrorReturn(e -> failed(errors, e));
        Single<List<ArtistItem>> allTime = api.getSpotifyTopArtistsRx(SpotifyApi.TimeRange.ALL_TIME, TOP_ARTISTS_LIMIT)
                .map(this::parseArtists)
                .onErrorReturn(e -> failed(errors, e));
        Single<List<ArtistItem>> sixMonths = api.getSpotifyTopArtistsRx(SpotifyApi.TimeRange.SIX_MONTHS, TOP_ARTISTS_LIMIT)
                .map(this::parseArtists)
                .onErrorReturn(e -> failed(errors, e));
        // Zip emits only once all three sources have emitted.
        return Single.zip(followed, allTime, sixMonths, (a, b, c) -> {
                    // A LinkedHashMap keeps the order in which ids were first seen, so followed
                    // artists come first.
                    Map<String, ArtistItem> byId = new LinkedHashMap<>();
                    for (List<ArtistItem> list : List.of(a, b, c)) {
                        for (ArtistItem artist : list) {
                            // The first source wins: an id that is both followed and in the
                            // all-time list keeps its followed entry.
                            byId.putIfAbsent(artist.getId(), artist);
                        }
                    }
                    return (List<ArtistItem>) new ArrayList<>(byId.values());
                })
                .compose(RxSchedulers.applyIoToMain())
                .subscribe(artists -> {
                    if (errors.isEmpty()) {
                        callback.onSuccess(artists);
                    } else {
                        callback.onFailure(errors.get(0), artists);
                    }
                }, error -> callback.onFailure(new Exception(error), new ArrayList<>()));
    }

    private static List<ArtistItem> failed(List<Exception> errors, Throwable e) {
        Log2.reportThrowable(e);
        // The list is shared by the three sources' error handlers, so each add is synchronized on
        // it.
        synchronized (errors) {
            errors.add(e instanceof Exception ? (Exception) e : new Exception(e));
        }
        return new ArrayList<>();
    }

    /** The "items" of a Spotify page: each artist's id and name. */
    public final List<ArtistItem> parseArtists(JsonObject page) {
        List<ArtistItem> artists = new ArrayList<>();
        JsonArray items = page.getAsJsonArray("items");
        for (JsonElement item : items) {
            JsonObject artist = item.getAsJsonObject();
            // Items without an id or a name are skipped. A page without "items" makes the loop
            // throw, and the caller's onErrorReturn turns that into an empty list.
            if (artist.has("id") && artist.has("name")) {
                artists.add(new ArtistItem(artist.get("id").getAsString(), artist.get("name").getAsString()));
            }
        }
        return artists;
    }
}

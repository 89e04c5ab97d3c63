/*
 * Loads an artist's tracks for a list callback and caches them per artist. loadTracks reads the
 * numeric artist id from the extras and answers from the cache when it can. Otherwise it fetches
 * the tracks from the shared API, converts them through buildTrackMapper, caches the list and
 * passes it on. Both failure paths, a rejected id and a failed request, deliver null to the
 * callback.
 */
package unnamed;

import android.os.Bundle;
import android.util.LruCache;

import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.model.listen.AppleMusicListenRequest;
import com.elvavik.library.core.model.listen.ListenTrack;
import com.elvavik.library.core.model.listen.ListenTracksResponse;

import io.reactivex.rxjava3.core.SingleTransformer;

import java.util.ArrayList;
import java.util.List;

public class ArtistTracksProvider implements MediaChildrenLoader {

    public static final String TAG = "SpotifyTrackLoader";
    /**
     * Keyed by the boxed artist id. LruCache counts each entry as size one by default, so it holds
     * at most ten artists' lists.
     */
    public LruCache trackCache = new LruCache<>(10);
    public int limit;

    public ArtistTracksProvider(int limit) {
        this.limit = limit;
    }

    @Override
    public void loadTracks(String artistId, Bundle extras, ListCallback callback) {
        PlaybackOwner owner = PlaybackManager.audioIdFromBundle(extras);
        int artistIdInt = PlaybackManager.audioIdFromBundle(extras).getAudioIdOr(-1);

        // Rejects both the fallback value -1 and 0 before any cache lookup or request.
        if (artistIdInt == -1 || artistIdInt == 0) {
            Log2.reportErrorWithMessage(TAG, new IllegalArgumentException("Artist id is required"));
            callback.onListReceived(null);
            return;
        }

        // Only successful fetches are stored, so an id whose request failed is requested again on
        // the next call.
        List tracks = (List) trackCache.get(artistIdInt);
        if (tracks != null) {
            callback.onListReceived(tracks);
        } else {
            AppleMusicListenRequest request = new AppleMusicListenRequest("us");
            BitApiClient.getSharedBitApi().getAudioTracksRx(artistIdInt, null, request.toJsonString(), limit)
                    .compose(buildTrackMapper(owner, extras))
                    .compose(RxSchedulers.applySingleSchedulers())
                    .doOnSuccess(trackList -> trackCache.put(artistIdInt, trackList))
                    .subscribe(callback::onListReceived, e -> {
                        Log2.reportErrorIf(false, TAG, e);
                        callback.onListReceived(null);
                    });
        }
    }

    private SingleTransformer<ListenTracksResponse, List> buildTrackMapper(PlaybackOwner owner, Bundle extras) {
        return single -> single.map(listenTracksResponse -> {
            List trackList = new ArrayList<>();
            for (ListenTrack iterator : listenTracksResponse.getTracks()) {
                // All items share one media id, owner.toString(), taken from the request extras.
                // The image URL's {w}x{h} placeholder becomes 640x640, so .../{w}x{h}.jpg yields
                // .../640x640.jpg, and a null URL gives a null icon.
                MediaItem2 description = MediaItem2.builder()
                        .mediaId(owner.toString())
                        .title(iterator.getTitle())
                        .artist(iterator.getArtistName())
                        .album(iterator.getAlbum())
                        .duration(iterator.getDuration())
                        .mediaUriFromString(iterator.getPreviewUrl())
                        .iconUri(iterator.getImageUrl() != null ? iterator.getImageUrl().replace("{w}x{h}", "640x640") : null)
                        .build();
                trackList.add(description.toMediaDescription(extras));
            }
            return trackList;
        });
    }

}

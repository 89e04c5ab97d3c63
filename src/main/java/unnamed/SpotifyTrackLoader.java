/*
 * Loads track lists as MediaDescriptionCompat items and adds tracks to a user playlist.
 * loadChildren takes one of two routes: an audio id in the options Bundle fetches tracks through
 * the shared BitApi after getting a Spotify token, otherwise parentId is parsed as a Spotify URI
 * and loadUri picks an artist, album, track or playlist request. Finished lists go into small LRU
 * caches keyed by audio id or parentId, which answer later calls directly. addToPlaylist reuses a
 * stored playlist id or finds or creates one through findOrCreatePlaylist, which pages through the
 * user's playlists.
 */
package unnamed;

import io.reactivex.rxjava3.core.Single;

import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.util.LruCache;

import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.model.listen.ListenTrack;
import com.elvavik.library.core.model.listen.ListenTracksResponse;
import com.elvavik.library.core.model.listen.SpotifyListenRequest;
import com.elvavik.library.core.provider.spotify.SpotifyApiHelper;
import com.elvavik.library.core.provider.spotify.SpotifyArtistResponse;
import com.elvavik.library.core.provider.spotify.SpotifyCreatePlaylistRequest;
import com.elvavik.library.core.provider.spotify.SpotifyImageProvider;
import com.elvavik.library.core.provider.spotify.SpotifyPagingResponse;
import com.elvavik.library.core.provider.spotify.SpotifyPlaylist;
import com.elvavik.library.core.provider.spotify.SpotifyPlaylistItem;
import com.elvavik.library.core.provider.spotify.SpotifyTrack;
import com.elvavik.library.core.provider.spotify.SpotifyUri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpotifyTrackLoader implements ChildrenLoader {

    public static final String TAG = "tnb";

    public SpotifyAccountStore session;
    public SpotifyApiHelper spotifyHelper;

    /**
     * Each cache holds at most 10 lists, dropping the least recently used; the artist cache is
     * keyed by the boxed int id, the playlist cache by the parentId string.
     */
    public LruCache artistTracksCache = new LruCache<>(10);
    public LruCache playlistTracksCache = new LruCache<>(10);

    public SpotifyTrackLoader(SpotifyAccountStore session) {
        this.session = session;
        spotifyHelper = new SpotifyApiHelper(session);
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked"})
    @Override
    public void loadChildren(String parentId, Bundle options, ListCallback callback) {

        Single<List> responseSingle = null;

        PlaybackOwner playbackOwner = PlaybackManager.audioIdFromBundle(options);
        // -1 is the fallback when the bundle carries no id; both -1 and 0 send the call down the
        // URI route.
        int id = playbackOwner.getAudioIdOr(-1);

        if (id != -1 && id != 0) {
            // Is this Artist ID
            List tracks = (List<MediaDescriptionCompat>) artistTracksCache.get(id);
            // A cached list goes to the callback at once and skips the network and the
            // ListUtils.requireNotEmpty step at the end.
            if (tracks != null) {
                callback.onListReceived(tracks);
                return;
            }
            // The chain builds a SpotifyListenRequest for region us from the token, calls
            // getAudioTracksRx for this id, converts the response with toMediaItems and stores the
            // list in artistTracksCache under id.
            responseSingle = spotifyHelper.getOrFetchNewAuthToken(false)
                    // Map to SpotifyListenRequest
                    .y(accessToken -> new SpotifyListenRequest("us", accessToken))
                    .I(RxSchedulers.background())
                    .t(request -> {
                        // id is captured from the enclosing method, so it must stay effectively
                        // final; the request is sent as its JSON string with 50 as the last
                        // argument.
                        return BitApiClient.getSharedBitApi().getAudioTracksRx(id, request.toJsonString(), null, 50);
                    })
                     //map response into list of MediaDescriptionCompat objects
                    .e(toMediaItems(playbackOwner, options))
                    .z(RxSchedulers.foreground())
                    .j(list -> artistTracksCache.put(id, list));
        } else {

            // Is this URI
            List tracks = (List<MediaDescriptionCompat>) playlistTracksCache.get(parentId);
            if (tracks != null) {
                callback.onListReceived(tracks);
                return;
            }

            // A parentId that SpotifyUri.create cannot parse gives null, which leaves
            // responseSingle null and leads to the error branch below.
            SpotifyUri uri = SpotifyUri.create(parentId);
            if (uri != null) {
                // The converted list is stored in playlistTracksCache under the raw parentId, so
                // the next call with the same id is served from the cache.
                responseSingle = loadUri(uri, options)
                        .j(list -> playlistTracksCache.put(parentId, list))
                        .e(RxSchedulers.backgroundToForeground());
            }
        }

        // Reached when there is no usable audio id and parentId is not a Spotify URI; the error is
        // logged here and then travels through the same handler below, so the callback receives
        // null.
        if (responseSingle == null) {
            IllegalArgumentException error = new IllegalArgumentException("Must provide an artist id or a SpotifyUri");
            Log2.reportErrorWithMessage(TAG, error);
            responseSingle = Single.error(error);
        }

        // Every fetched list passes through ListUtils.requireNotEmpty before reaching the
        // callback; on any error the callback is given null, so callers must accept a null list.
        responseSingle.y(ListUtils::requireNotEmpty).G(callback::onListReceived, error -> {
            Log2.reportErrorIf(false, TAG, error);
            callback.onListReceived(null);
        });
    }

    public Single addToPlaylist(String trackUri) {
        // A playlist id already stored in the session skips the lookup; otherwise the search
        // starts at offset 0 with 50 per page and the found id is saved with setPlaylistId.
        String savedPlaylistId = session.getPlaylistId();
        Single<String> s = savedPlaylistId != null ? Single.just(savedPlaylistId) : findOrCreatePlaylist(session, 0, 50)
                .p(session::setPlaylistId);

        return s.t(playlistId -> {
            // The user id is read when the add runs, after findOrCreatePlaylist may have filled it
            // in.
            return spotifyHelper.getSpotifyApi().addTrackToPlaylist(session.getUserId(), playlistId, trackUri);
        });
    }

    /**
     * Returned as a cgb so loadChildren can slot the conversion into its chain; each ListenTrack
     * becomes one media description, with the owner's toString as media type and the preview URL
     * as media id.
     */
    public final cgb<ListenTracksResponse, List> toMediaItems(PlaybackOwner owner, Bundle bundle) {
        return upstream -> upstream.y(response -> {
            List result = new ArrayList();
            for (ListenTrack track : response.getTracks()) {
                result.add(MediaItem2.builder()
                        .mediaType(owner.toString())
                        .title(track.getTitle())
                        .artist(track.getArtistName())
                        .album(track.getAlbum())
                        .duration(track.getDuration())
                        .mediaUriFromString(track.getUri())
                        .mediaId(track.getPreviewUrl())
                        .iconUri(track.getImageUrl())
                        .build()
                        .toMediaDescription(bundle));
            }
            return result;
        });
    }

    public final String getImageUrl(SpotifyImageProvider provider) {
        // Only the first image is used; a null provider, a null image list or an empty one yields
        // null.
        return provider == null || provider.getImages() == null || provider.getImages().isEmpty() ? null :
                provider.getImages().get(0).getUrl();
    }

    /**
     * Matches only the exact name "Found on Elvavik"; the next page starts at offset + limit,
     * e.g. 0 + 50 = 50, until hasMore is false.
     */
    public final Single<String> findOrCreatePlaylist(SpotifyAccountStore session, int offset, int limit) {
        // Page through the user's playlists looking for ours; create it when none is found
        return spotifyHelper.getSpotifyApi().getMyPlaylists(offset, limit)
                .t(response -> {
                    String foundId = null;
                    for (SpotifyPlaylist playlist : response.getItems()) {
                        if ("Found on Elvavik".equals(playlist.getName())) {
                            foundId = playlist.getId();
                            break;
                        }
                    }

                    // While no user id is stored, it is taken from the first page fetched, so it
                    // is set before createPlaylist needs it after the last page.
                    if (session.getUserId() == null) {
                        // Save spotify user id
                        String id = response.extractUserId();
                        session.setUserId(id);
                    }

                    if (foundId != null) {
                        return Single.just(foundId);
                    } else if (response.hasMore()) {
                        // The next request uses the response's own offset and limit rather than
                        // the arguments, and nests one more Single per page.
                        return findOrCreatePlaylist(session, response.getOffset() + response.getLimit(), response.getLimit());
                    } else {
                        // Created only after every page came back without a match, under the same
                        // name the loop searches for, so later lookups find it.
                        SpotifyCreatePlaylistRequest createPlaylistRequest = new SpotifyCreatePlaylistRequest(
                                "Found on Elvavik",
                                "Songs discovered with the Gigscout Concerts App");
                        return spotifyHelper.getSpotifyApi().createPlaylist(session.getUserId(),
                                createPlaylistRequest).y(SpotifyPlaylist::getId);
                    }
                });
    }

    public final Single loadUri(SpotifyUri spotifyUri, Bundle bundle) {
        // Switching on a String compares with equals, and a null type throws NullPointerException
        // here; artist and playlist requests ask for 50 items, album and track requests use only
        // the id.
        switch (spotifyUri.getType()) {
            case "artist":
                return spotifyHelper.getSpotifyApi().getSpotifyTrackForArtistIdRx(
                        spotifyUri.getId(), "us", 50)
                        .y(SpotifyArtistResponse::getTracks)
                        .y(list -> toMediaDescriptions(list, bundle, null));
            case "album":
                return spotifyHelper.getSpotifyApi().getSpotifyAlbumRx(spotifyUri.getId())
                        .y(response -> {
                            // The album's first image becomes the fallback icon for tracks whose
                            // own album has no image.
                            String albumIconUri = getImageUrl(response);
                            return toMediaDescriptions(response.getTracks().getItems(), bundle, albumIconUri);
                        });
            case "track":
                return spotifyHelper.getSpotifyApi().getSpotifyTrackRx(spotifyUri.getId())
                        .y(track -> Collections.singletonList(toMediaDescription(track, bundle, null)));
            case "playlist":
                return spotifyHelper.getSpotifyApi().getSpotifyPlaylistTracksRx(spotifyUri.getId(), 50, 0)
                        .y(SpotifyPagingResponse::getItems)
                        .y(list -> {
                            List<SpotifyTrack> trackList = new ArrayList<>();
                            for (SpotifyPlaylistItem item : list) {
                                // Local files and items without a track are dropped before
                                // conversion.
                                if (!item.isLocal() && item.getTrack() != null) {
                                    trackList.add(item.getTrack());
                                }
                            }
                            return trackList;
                        }).y(list -> toMediaDescriptions(list, bundle, null));
        }
        // Any type other than the four cases becomes an error Single rather than a thrown
        // exception, which loadChildren turns into a null list.
        return Single.error(new IllegalArgumentException("Unrecognized Spotify Uri Type: " + spotifyUri.getType()));
    }

    public final MediaDescriptionCompat toMediaDescription(SpotifyTrack track, Bundle bundle, String albumIconUri) {
        MediaItem2.Builder builder = MediaItem2.builder();

        StringBuilder artistNames = new StringBuilder();

        // Joins artist names with ", " between them and nothing after the last, e.g. two artists A
        // and B give "A, B".
        for (int i=0; i<track.getArtists().size(); i++) {
            artistNames.append(track.getArtists().get(i).getName());
            if (i < track.getArtists().size() - 1) {
                artistNames.append(", ");
            }
        }

        String iconUri = getImageUrl(track.getAlbum());

        // The album field is fixed text, and the track's own album image wins over albumIconUri
        // when present.
        builder.artist(artistNames.toString())
                .iconUri(iconUri != null ? iconUri : albumIconUri)
                .mediaId(track.getPreviewUrl())
                .title(track.getName())
                .album("Provided by Spotify")
                .mediaUriFromString(track.getUri());

        return builder.build().toMediaDescription(bundle);
    }

    /**
     * Keeps input order and passes the same albumIconUri to every track.
     */
    public final List toMediaDescriptions(List<SpotifyTrack> list, Bundle bundle, String albumIconUri) {
        List result = new ArrayList();
        for (SpotifyTrack track : list) {
            result.add(toMediaDescription(track, bundle, albumIconUri));
        }
        return result;
    }
}

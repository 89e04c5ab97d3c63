/*
 * Builds a minimal artist from a name and an id, then hands it to the shared player's transport
 * controls to start playback.
 */
package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.model.ArtistStub;

/**
 * Starts playing an artist's tracks in the app's player.
 */
public final class ListenArtistHelper {
    public static final String TAG = ListenArtistHelper.class.getSimpleName();
    public final BaseActivity activity;

    public ListenArtistHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public final void listen(String artistName, int artistId, boolean generateFeedItem) {
        Log2.logInfo(TAG, "listen", artistId, generateFeedItem);
        // Only the id and the name come from the caller; the remaining fields are zero, false or
        // null.
        ArtistStub artist = new ArtistStub(artistId, artistName, 0, false, false, null, 0, 0, 0);
        PlaybackManager.getInstance().getTransportControls().playArtist(artist, null);
    }
}

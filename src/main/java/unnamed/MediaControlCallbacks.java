package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;

import com.elvavik.library.core.model.ArtistStub;

/**
 * The playback controls that screens and the media session use: play, pause, seek, queue and the
 * app's own ways to start playing (an artist, a search, a media id with its source).
 */
public interface MediaControlCallbacks {
    void addQueueItem(MediaDescriptionCompat description);

    void playFromSearchId(int searchId, Bundle bundle);

    void sendAddToPlaylistAction();

    void addQueueItemAt(MediaDescriptionCompat description, int index);

    void fastForward();

    void playFromMediaIdWithSource(String mediaId, PlaybackOwner source, Bundle bundle);

    void playFromSearchWithSource(String query, PlaybackOwner source, Bundle bundle);

    void skipToPrevious();

    void skipToNext();

    void playArtist(ArtistStub artistStub, Bundle bundle);

    void pause();

    void playFromMediaId(String mediaId, Bundle extras);

    void playFromSearch(String query, Bundle extras);

    void playFromUri(Uri uri, Bundle extras);

    void prepareFromSearch(String query, Bundle extras);

    void resume();

    void rewind();

    void seekTo(long pos);

    void sendCustomAction(String action, Bundle extras);

    void setRepeatMode(int repeatMode);

    void skipToQueueItem(long id);

    void stop();

    /**
     * A track plays as a media id with the owner that started it.
     */
    default void playTrack(String url, PlaybackOwner owner, Bundle extras) {
        playFromMediaIdWithSource(url, owner, extras);
    }

    /**
     * An artist plays as a search for its id, owned by that artist's audio.
     */
    default void playFromArtistId(int artistId, Bundle extras) {
        playFromSearchId(artistId, extras);
    }
}

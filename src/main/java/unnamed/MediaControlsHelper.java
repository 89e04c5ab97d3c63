/*
 * Static helpers that turn playback requests into MediaControlCallbacks calls. The three methods
 * that tag a playback source create an empty Bundle when extras is null, so the source entry is
 * always written.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.model.ArtistStub;

public abstract class MediaControlsHelper {


    public static void sendAddToPlaylistAction(MediaControlCallbacks controlCallbacks) {
        // No extras are sent; the action is identified by its name alone.
        controlCallbacks.sendCustomAction("custom_action_add_to_playlist", null);
    }

    public static void playArtist(@NonNull MediaControlCallbacks controlCallbacks, @NonNull ArtistStub artist, @Nullable Bundle extras) {
        controlCallbacks.playFromArtistId(artist.getId(), extras);
    }

    public static void playFromSearchId(@NonNull MediaControlCallbacks controlCallbacks, int id, @Nullable Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        // The id goes out twice: wrapped as a PlaybackOwner in the extras, and as the search query
        // text, so 42 becomes the query "42".
        PlaybackManager.putAudioId(extras, PlaybackOwner.ofAudio(id));
        controlCallbacks.playFromSearch(String.valueOf(id), extras);
    }

    public static void playFromMediaIdWithSource(@NonNull MediaControlCallbacks controlCallbacks, @NonNull String mediaId, @NonNull PlaybackOwner source, @Nullable Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        // Stores the owner's string form through putAudioIdString, unlike
        // playFromSearchWithSource, which passes the PlaybackOwner itself to putAudioId.
        PlaybackManager.putAudioIdString(extras, source.toString());
        controlCallbacks.playFromMediaId(mediaId, extras);
    }

    public static void playFromSearchWithSource(@NonNull MediaControlCallbacks controlCallbacks, @NonNull String query, @NonNull PlaybackOwner source, @Nullable Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        PlaybackManager.putAudioId(extras, source);
        controlCallbacks.playFromSearch(query, extras);
    }
}

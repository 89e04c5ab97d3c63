/*
 * Forwards each media session transport command to the MediaControlCallbacks given at
 * construction, with one override per command. Arguments pass through unchanged. The class holds
 * no playback state of its own, so what play, pause, seek or a queue change actually does is
 * decided by controls. Nothing is checked or filtered here: a null extras bundle or an unknown
 * queue id reaches controls as it is.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Hands the media session's commands (from the notification, a headset, the lock screen) to the
 * app's playback controls.
 */
public class MediaSessionCallback extends MediaSessionCompat.Callback {

    private final MediaControlCallbacks controls;

    public MediaSessionCallback(MediaControlCallbacks controls) {
        this.controls = controls;
    }

    @Override
    public void onPlay() {
        // The session's play command is routed to resume, not to any play-from-start method.
        controls.resume();
    }

    @Override
    public void onPause() {
        controls.pause();
    }

    @Override
    public void onStop() {
        controls.stop();
    }

    @Override
    public void onSkipToNext() {
        controls.skipToNext();
    }

    @Override
    public void onSkipToPrevious() {
        controls.skipToPrevious();
    }

    @Override
    public void onSkipToQueueItem(long id) {
        // The id is the queue item id from the session's queue, not a position in a list.
        controls.skipToQueueItem(id);
    }

    @Override
    public void onSeekTo(long pos) {
        controls.seekTo(pos);
    }

    @Override
    public void onFastForward() {
        controls.fastForward();
    }

    @Override
    public void onRewind() {
        controls.rewind();
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        controls.playFromMediaId(mediaId, extras);
    }

    @Override
    public void onPlayFromSearch(String query, Bundle extras) {
        controls.playFromSearch(query, extras);
    }

    @Override
    public void onPlayFromUri(Uri uri, Bundle extras) {
        controls.playFromUri(uri, extras);
    }

    @Override
    public void onPrepareFromSearch(String query, Bundle extras) {
        controls.prepareFromSearch(query, extras);
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        // Any custom action the session receives goes to sendCustomAction under the same action
        // name.
        controls.sendCustomAction(action, extras);
    }

    @Override
    public void onSetRepeatMode(int repeatMode) {
        controls.setRepeatMode(repeatMode);
    }

    @Override
    public void onAddQueueItem(MediaDescriptionCompat description) {
        controls.addQueueItem(description);
    }

    @Override
    public void onAddQueueItem(MediaDescriptionCompat description, int index) {
        // The two onAddQueueItem overloads go to different control methods: this one keeps the
        // insertion index, and the other passes no index at all.
        controls.addQueueItemAt(description, index);
    }
}

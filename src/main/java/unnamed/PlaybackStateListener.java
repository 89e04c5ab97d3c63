/*
 * Receives a playback state code together with the PlaybackOwner it belongs to.
 */
package unnamed;

public interface PlaybackStateListener {
   void onPlaybackStateChanged(int state, PlaybackOwner playbackOwner);
}

/*
 * Callback interface for playback progress updates and play/pause toggles.
 */
package unnamed;

public interface PlaybackListener {
    void onUpdate(int mediaId, float volume, float progress, int startTimestampMs,
                  int endTimestampMs);
    void onToggle(int value, boolean isPlaying);
}

/*
 * Supplies a new AudioFocusRequest.Builder for the requested focus gain.
 */
package unnamed;

import android.media.AudioFocusRequest;

public abstract class AudioFocusBuilders {
    public static AudioFocusRequest.Builder newBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

}

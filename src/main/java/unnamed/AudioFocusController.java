/*
 * Pauses and resumes a player as audio focus moves between apps. requestFocus and abandonFocus
 * keep hasAudioFocus in step with the AudioManager, and the listener callback updates the same
 * flag when the system moves focus. A transient loss while playing sets resumeOnFocusGain, and the
 * next gain uses it once to resume playback.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.NonNull;

import java.util.function.Supplier;

public class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {

    public static final String TAG = "zd0";

    public MediaControlCallbacks player;
    public AudioManager audioManager;

    public Supplier<Boolean> isPlayingSupplier;
    /**
     * Guards requestFocus and abandonFocus so repeated calls do not request or abandon focus
     * twice.
     */
    public boolean hasAudioFocus = false;
    /**
     * Set only by a transient loss while playing, and cleared once the next gain resumes playback;
     * a permanent loss does not clear it.
     */
    public boolean resumeOnFocusGain = false;

    public AudioFocusController(@NonNull Context context,
                                @NonNull MediaControlCallbacks player,
                                @NonNull Supplier<Boolean> isPlayingSupplier) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.player = player;
        this.isPlayingSupplier = isPlayingSupplier;
    }

    public void abandonFocus() {
        if (hasAudioFocus) {
            audioManager.abandonAudioFocus(this);
            hasAudioFocus = false;
        }
    }

    public boolean requestFocus() {
        // Short-circuits when focus is already held, so the AudioManager is only asked when
        // needed; a denied request leaves the flag false and the method returns false.
        if (!hasAudioFocus && audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            hasAudioFocus = true;
        }
        return hasAudioFocus;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                hasAudioFocus = true;
                if (resumeOnFocusGain) {
                    player.resume();
                    resumeOnFocusGain = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                hasAudioFocus = false;
                // A permanent loss pauses without setting resumeOnFocusGain.
                if (isPlayingSupplier.get()) player.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Remember to resume playback once focus comes back
                hasAudioFocus = false;
                if (isPlayingSupplier.get()) {
                    resumeOnFocusGain = true;
                    player.pause();
                }
                break;
            default:
                // Any other code, such as a transient gain, is only logged and changes no state.
                Log2.logDebug(TAG, "Unsupported audio focus change");
                break;
        }
    }
}

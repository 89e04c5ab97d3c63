/*
 * Names drawable resource IDs for callers in one class; imagePlaceholder and
 * preview_image_placeholder point at the same drawable.
 */
package unnamed;

import com.elvavik.R;

/**
 * The drawables that the views show, named as their callers name them.
 */
public final class Drawables2 {
    public static final int imagePlaceholder = R.drawable.default_image_placeholder;
    public static final int defaultUserImage = R.drawable.user_placeholder_round;
    public static final int preview_image_placeholder = R.drawable.default_image_placeholder;
    public static final int preview_image_fallback = R.drawable.preview_image_fallback;
    /**
     * One indicator drawable per playback state, including one for install.
     */
    public static final int playback_indicator_playing = R.drawable.playback_indicator_playing;
    public static final int playback_indicator_install = R.drawable.playback_indicator_install;
    public static final int playback_indicator_paused = R.drawable.playback_indicator_paused;
    public static final int venue_placeholder = R.drawable.venue_placeholder;

    private Drawables2() {
    }
}

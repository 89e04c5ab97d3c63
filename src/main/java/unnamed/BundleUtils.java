package unnamed;

import android.os.Bundle;

/**
 * Values that a player puts into the extras of its playback state.
 */
public final class BundleUtils {

    public static final String KEY_MUTED = "muted";

    private BundleUtils() {
    }

    public static void putMuted(Bundle extras, boolean muted) {
        extras.putBoolean(KEY_MUTED, muted);
    }
}

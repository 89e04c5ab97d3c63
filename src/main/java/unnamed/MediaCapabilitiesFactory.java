/*
 * Static helper that returns a new, empty ApplicationMediaCapabilities.Builder on each call.
 */
package unnamed;

import android.media.ApplicationMediaCapabilities;

public abstract class MediaCapabilitiesFactory {
    public static ApplicationMediaCapabilities.Builder newBuilder() {
        return new ApplicationMediaCapabilities.Builder();
    }
}

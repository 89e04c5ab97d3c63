/*
 * Fixed request-config policy that ignores its argument: every key is allowed, no custom keys are
 * added, and each minimum value is Integer.MIN_VALUE + 1.
 */
package unnamed;

import androidx.media3.exoplayer.upstream.CmcdConfiguration;

public abstract class CmcdConfigDefaults {
    public static boolean isKeyAllowed(CmcdConfiguration.RequestConfig requestConfig, String key) {
        return true;
    }

    public static ReadOnlyList getCustomKeys(CmcdConfiguration.RequestConfig requestConfig) {
        return ReadOnlyList.empty();
    }

    public static int getMinValue(CmcdConfiguration.RequestConfig requestConfig, int key) {
        return Integer.MIN_VALUE + 1;
    }
}

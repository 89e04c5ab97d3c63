package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The remote config values that hold before any fetch. None is set: every reader gives its own
 * fallback (an empty string, false, or the default it passes).
 */
public final class RemoteConfigDefaults {

    public static final Map<String, Object> DEFAULTS = Collections.emptyMap();

    private RemoteConfigDefaults() {
    }
}

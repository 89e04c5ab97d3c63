package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's crash-report context: named values (such as the referrer of the deep link that opened
 * the app) kept for the rest of the session and written to the log, so that a later report reads
 * them beside the error.
 */
public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    private final Map<String, String> customKeys = new ConcurrentHashMap<>();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        if (value == null) {
            customKeys.remove(key);
        } else {
            customKeys.put(key, value);
        }
        Log2.logDebug("CrashReporter", key, value);
    }
}

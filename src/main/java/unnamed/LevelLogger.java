/*
 * Logger4 implementation that forwards debug, warning and error messages to android.util.Log,
 * dropping any whose priority is below a mutable threshold.
 */
package unnamed;

import android.util.Log;

public class LevelLogger implements Logger4 {

    /**
     * Threshold for isLoggable; with the default INFO, debug messages are dropped while warnings
     * and errors pass.
     */
    public int level = Log.INFO;

    @Override
    public void logDebugMessage(String tag, String message) {
        logDebug(tag, message, null);
    }

    @Override
    public void logErrorMessage(String tag, String message) {
        logError(tag, message, null);
    }

    @Override
    public void logWarningMessage(String tag, String message) {
        logWarning(tag, message, null);
    }

    public void logDebug(String tag, String message, Throwable e) {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message, e);
        }
    }

    @Override
    public void logError(String tag, String message, Throwable e) {
        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, e);
        }
    }

    /**
     * The tag is ignored; e.g. level INFO (4) against DEBUG (3) gives 4 <= 3, which is false.
     */
    public boolean isLoggable(String tag, int level) {
        return this.level <= level;
    }

    public void logWarning(String tag, String message, Throwable e) {
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, message, e);
        }
    }

}

/*
 * Wrapper over android.util.Log bound to one tag, which writes a message only when isLoggable
 * passes for its priority. Each level has a one-argument form that passes a null throwable to a
 * two-argument form, which checks isLoggable and then calls the matching Log method. The shared
 * DEFAULT instance uses the FirebaseCrashlytics tag.
 */
package unnamed;

import android.util.Log;

public class CrashlyticsLogger {
    public static final CrashlyticsLogger DEFAULT = new CrashlyticsLogger("FirebaseCrashlytics");
    public final String tag;
    /**
     * Lowest level logged without asking Log: info, warn and error pass by default.
     */
    public int level = Log.INFO;

    public static CrashlyticsLogger getDefault() {
        return DEFAULT;
    }

    public CrashlyticsLogger(String tag) {
        this.tag = tag;
    }

    /**
     * True when the priority is at least level, or when Log.isLoggable allows it for the tag. With
     * level INFO (4), DEBUG (3) passes only if Log.isLoggable(tag, DEBUG) is true.
     */
    public final boolean isLoggable(int priority) {
        if (this.level <= priority || Log.isLoggable(this.tag, priority)) {
            return true;
        }
        return false;
    }

    public void debug(String message) {
        debug(message, null);
    }

    public void debug(String message, Throwable throwable) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(this.tag, message, throwable);
        }
    }

    public void error(String message) {
        error(message, null);
    }

    public void error(String message, Throwable throwable) {
        if (isLoggable(Log.ERROR)) {
            Log.e(this.tag, message, throwable);
        }
    }

    public void info(String message) {
        info(message, null);
    }

    public void info(String message, Throwable throwable) {
        if (isLoggable(Log.INFO)) {
            Log.i(this.tag, message, throwable);
        }
    }

    public void verbose(String message) {
        verbose(message, null);
    }

    public void verbose(String message, Throwable throwable) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(this.tag, message, throwable);
        }
    }

    public void warn(String message) {
        warn(message, null);
    }

    public void warn(String message, Throwable throwable) {
        if (isLoggable(Log.WARN)) {
            Log.w(this.tag, message, throwable);
        }
    }
}

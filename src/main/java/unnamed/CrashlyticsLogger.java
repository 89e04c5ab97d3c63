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
     * True if the level reaches this.level or Log.isLoggable enables the tag. For example, debug
     * (3) passes only when the tag is enabled.
     */
    public final boolean isLoggable(int priority) {
        if (this.level <= priority || Log.isLoggable(this.tag, priority)) {
            return true;
        }
        return false;
    }

    public void debug(String str) {
        debug(str, null);
    }

    public void debug(String str, Throwable th) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(this.tag, str, th);
        }
    }

    public void error(String str) {
        error(str, null);
    }

    public void error(String str, Throwable th) {
        if (isLoggable(Log.ERROR)) {
            Log.e(this.tag, str, th);
        }
    }

    public void info(String str) {
        info(str, null);
    }

    public void info(String str, Throwable th) {
        if (isLoggable(Log.INFO)) {
            Log.i(this.tag, str, th);
        }
    }

    public void verbose(String str) {
        verbose(str, null);
    }

    public void verbose(String str, Throwable th) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(this.tag, str, th);
        }
    }

    public void warn(String str) {
        warn(str, null);
    }

    public void warn(String str, Throwable th) {
        if (isLoggable(Log.WARN)) {
            Log.w(this.tag, str, th);
        }
    }
}

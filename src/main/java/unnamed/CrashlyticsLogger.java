package unnamed;

import android.util.Log;

public class CrashlyticsLogger {
    public static final CrashlyticsLogger DEFAULT = new CrashlyticsLogger("FirebaseCrashlytics");
    public final String tag;
    /**
     * Lowest level logged without asking Log. 4 is Log.INFO, so info, warn and error pass by
     * default.
     */
    public int level = 4;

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
    public final boolean isLoggable(int i) {
        if (this.level <= i || Log.isLoggable(this.tag, i)) {
            return true;
        }
        return false;
    }

    public void debug(String str) {
        debug(str, null);
    }

    public void debug(String str, Throwable th) {
        if (isLoggable(3)) {
            Log.d(this.tag, str, th);
        }
    }

    public void error(String str) {
        error(str, null);
    }

    public void error(String str, Throwable th) {
        if (isLoggable(6)) {
            Log.e(this.tag, str, th);
        }
    }

    public void info(String str) {
        info(str, null);
    }

    public void info(String str, Throwable th) {
        if (isLoggable(4)) {
            Log.i(this.tag, str, th);
        }
    }

    public void verbose(String str) {
        verbose(str, null);
    }

    public void verbose(String str, Throwable th) {
        if (isLoggable(2)) {
            Log.v(this.tag, str, th);
        }
    }

    public void warn(String str) {
        warn(str, null);
    }

    public void warn(String str, Throwable th) {
        if (isLoggable(5)) {
            Log.w(this.tag, str, th);
        }
    }
}

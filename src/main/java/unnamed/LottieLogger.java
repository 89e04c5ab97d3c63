/*
 * Logger tagged "LOTTIE": warnings are written once per distinct message text, while debug and
 * error output appears only when LogConfig.DEBUG is set.
 */
package unnamed;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class LottieLogger implements AppLogger {
    /**
     * Static, so the once-only rule is shared by every instance.
     */
    public static final Set warnedMessages;

    static {
        warnedMessages = new HashSet();
    }

    @Override
    public void warn(String s) {
        this.warnOnce(s, null);
    }

    /**
     * Only the text is the key, so the same message with a different exception is dropped after
     * the first.
     */
    @Override
    public void warnOnce(String s, Throwable exception) {
        if(LottieLogger.warnedMessages.contains(s)) {
            return;
        }

        Log.w("LOTTIE", s, exception);
        // Recorded after logging, so the first occurrence is always written.
        LottieLogger.warnedMessages.add(s);
    }

    public void logDebug(String tag, Throwable exception) {
        if(!LogConfig.DEBUG) {
            return;
        }

        Log.d("LOTTIE", tag, exception);
    }

    @Override
    public void debug(String s) {
        logDebug(s, null);
    }

    @Override
    public void error(String s, Throwable exception) {
        if(!LogConfig.DEBUG) {
            return;
        }

        // Errors go out at debug level under the same flag as logDebug.
        Log.d("LOTTIE", s, exception);
    }
}

/*
 * Sends formatted messages to android.util.Log at a fixed priority for each method: debug writes
 * at info, verbose and errorWithThrowable at error, and error and warnWithThrowable at warn.
 */
package unnamed;

import android.util.Log;

public final class AndroidLogger extends FormattingBase {
    @Override
    public void debug(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    /**
     * The body is empty, so info calls produce no output and their args are never formatted.
     */
    @Override
    public void info(String tag, String message, Object... args) {
    }

    @Override
    public void verbose(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    @Override
    public void error(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    @Override
    public void errorWithThrowable(Throwable throwable, String tag, String message, Object... args) {
        Log.e(tag, format(message, args), throwable);
    }

    @Override
    public void warnWithThrowable(Throwable throwable, String tag, String message, Object... args) {
        Log.w(tag, format(message, args), throwable);
    }
}

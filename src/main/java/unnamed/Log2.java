/*
 * Static logging and error-reporting helpers that share one ReportListener field. The level-named
 * log methods have empty bodies, and the report methods forward a Throwable to the listener only
 * when their report flag is true and a listener is set. With no listener, every report call
 * returns without effect.
 */
package unnamed;

public abstract class Log2 {
    /**
     * Being static, this one listener serves all callers; null turns reporting off.
     */
    public static ReportListener reportListener;

    public static void attachIntToReport(int authorizedState) {
        // Sends the int as a decimal string, and any Exception the listener throws is caught so
        // callers never see it.
        try {
            if (reportListener != null) {
                reportListener
                        .onLogMessage(String.valueOf(authorizedState));
            }
        } catch (Exception ex) {
            logWarning("Print", "Failed to attach authorization to bug report");
        }
    }

    public static void logVerbose(Object... arguments) {
        // Currently, nothing.
    }

    public static void logTrace(String format, Object... errorMessage) {
        // Currently, nothing.
    }

    public static void logDebug(String format, Object... errorMessage) {
        // Currently, nothing.
    }

    public static void logInfo(String format, Object... errorMessage) {
        // Currently, nothing.
    }

    public static void logNotice(String format, Object... errorMessage) {
        // Currently, nothing.
    }

    public static void logWarning(String format, Object... errorMessage) {
        // Currently, nothing.
    }

    public static void logError(String format, Object... errorMessage) {
        // Currently, nothing.
    }

    public static void logIfNotNull(String string1) {
        // Null strings are dropped before reaching logVerbose.
        if (string1 != null) {
            logVerbose(string1);
        }
    }

    public static void logObject(Object object) {
        // Currently, nothing.
    }

    public static void reportErrorIf(boolean reporting, String str, Throwable th,
            Object... errorMessage) {
        // Only th is forwarded to the listener.
        if (reporting && reportListener != null) {
            reportListener.onException(th);
        }
    }

    /**
     * Reports th to the listener only when reporting is true; tag names the caller.
     */
    public static void logThrowable(boolean reporting, String tag, Throwable th) {
        reportErrorIf(reporting, tag, th);
    }

    /**
     * Logs th locally; it is not reported.
     */
    public static void logException(Throwable th) {
        th.printStackTrace();
    }

    public static void reportErrorWithMessage(String str, Throwable th) {
        // Always reports, since the flag passed is true.
        reportErrorIf(true, str, th);
    }

    public static void reportException(Exception exc) {
        reportExceptionIf(exc, true);
    }

    public static void reportExceptionIf(Exception ex, boolean report) {
        if (report && reportListener != null) {
            reportListener.onException(ex);
        }
    }

    public static void reportThrowable(Throwable th) {
        reportThrowableIf(th, true);
    }

    public static void reportThrowableIf(Throwable th, boolean report) {
        // The listener gets a new Exception with th as its cause, not th itself; an Error arrives
        // as an Exception whose getCause() is that Error.
        reportExceptionIf(new Exception(th), report);
    }

    public interface ReportListener {
        void onLogMessage(String str);

        void onException(Throwable ex);
    }
}

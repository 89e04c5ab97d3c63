package unnamed;

/**
 * Callers read the enabled flag themselves; the forwarding methods below never check it.
 */
public abstract class AppLog {

    /**
     * Replace through setLogger, which keeps the current logger when given null.
     */
    public static Logger5 logDebug = new AndroidLogger();
    public static boolean enabled = false;

    public static void debug(String format, String tag,
                         Object... i) {
        logDebug.debug(format, tag, i);
    }

    public static void error(String format, String tag,
                         Object... i) {
        logDebug.error(format, tag, i);
    }

    public static void error(Throwable t, String format,
                         String tag, Object... i) {
        logDebug.errorWithThrowable(t, format, tag, i);
    }

    public static void info(String format, String tag,
                         Object... i) {
        logDebug.info(format, tag, i);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Replaces the logger; a null logger is rejected and the current one is kept.
     */
    public static void setLogger(Logger5 logger) {
        if (logger != null) {
            logDebug = logger;
            return;
        }
        // Reached only when the logger is null; logDebug stays unchanged.
        ErrorReporter.report("Logger may not be null.");
    }

    public static void setEnabled(boolean enabled) {
        AppLog.enabled = enabled;
    }

    public static void warn(String format, String tag,
                         Object... i) {
        logDebug.verbose(format, tag, i);
    }

    public static void warn(Throwable t, String format,
                         String tag, Object... i) {
        logDebug.warnWithThrowable(t, format, tag, i);
    }
}

/*
 * Static logging facade that forwards every call to a swappable LogBackend, which is an
 * AndroidLogger until setLogger replaces it. The enabled flag is kept beside the backend, but none
 * of the forwarding methods read it.
 */
package unnamed;

public abstract class AppLog {

    /**
     * Public, so assigning it directly skips the null check in setLogger.
     */
    public static LogBackend logger = new AndroidLogger();
    public static boolean enabled = false;

    public static void debug(String format, String tag,
                         Object... args) {
        // Arguments pass through in the same order, format then tag then args, and no formatting
        // happens here.
        logger.debug(format, tag, args);
    }

    public static void error(String format, String tag,
                         Object... args) {
        logger.error(format, tag, args);
    }

    public static void error(Throwable t, String format,
                         String tag, Object... args) {
        // The Throwable overloads put the throwable first and call the backend's WithThrowable
        // methods.
        logger.errorWithThrowable(t, format, tag, args);
    }

    public static void info(String format, String tag,
                         Object... args) {
        logger.info(format, tag, args);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Replaces the logger; a null logger is rejected and the current one is kept.
     */
    public static void setLogger(LogBackend logger) {
        if (logger != null) {
            AppLog.logger = logger;
            return;
        }
        // Reached only when the logger is null; the current one stays.
        ErrorReporter.report("Logger may not be null.");
    }

    public static void setEnabled(boolean enabled) {
        AppLog.enabled = enabled;
    }

    public static void warn(String format, String tag,
                         Object... args) {
        logger.verbose(format, tag, args);
    }

    public static void warn(Throwable t, String format,
                         String tag, Object... args) {
        logger.warnWithThrowable(t, format, tag, args);
    }
}

/*
 * Static logging calls that forward to the shared INSTANCE's logger through d or w; while logger
 * is null every call is dropped, so it must be assigned before any message appears.
 */
package unnamed;

public final class LogFacade {
    public static final LogFacade INSTANCE = new LogFacade();
    public AppLogger logger;

    public static void logDebug(String msg, Object... args) {
        AppLogger logger = INSTANCE.logger;
        if (logger != null) {
            logger.d(msg, args);
        }
    }

    public static void logWarning(String message, Object... args) {
        AppLogger logger = INSTANCE.logger;
        if (logger != null) {
            logger.w(message, args);
        }
    }
}

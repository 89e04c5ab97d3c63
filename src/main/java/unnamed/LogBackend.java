package unnamed;

/**
 * Logging contract with one method per level, each taking a tag, a message and format arguments.
 * The warning method always takes a Throwable, and error has an extra variant that does.
 */
public interface LogBackend {
    void debug(String tag, String message, Object... args);

    void warnWithThrowable(Throwable throwable, String tag, String message, Object... args);

    void info(String tag, String message, Object... args);

    void verbose(String tag, String message, Object... args);

    void error(String tag, String message, Object... args);

    void errorWithThrowable(Throwable throwable, String tag, String message, Object... args);
}

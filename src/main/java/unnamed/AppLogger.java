/*
 * Logging contract: debug messages, errors with a throwable, and plain log calls with or without
 * one.
 */
package unnamed;

public interface AppLogger {

    void debug(String message);

    void error(String message, Throwable exception);

    void log(String message, Throwable exception);

    void log(String message);
}

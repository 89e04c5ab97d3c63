/*
 * Sends error text to Log2, and turns null reports and failures into thrown NullPointerExceptions;
 * log and logError do the same thing.
 */
package unnamed;

public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void logError(String message) {
        Log2.logError(message);
    }

    public static void log(String message) {
        logError(message);
    }

    /**
     * A view binding's required view or argument was null.
     */
    public static void reportNull(String name) {
        throw new NullPointerException(name);
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}

package unnamed;

/**
 * Logs a control request that the player does not support; the request is dropped.
 */
public final class Logger3 {

    private Logger3() {
    }

    public static void unsupported() {
        Log2.logWarning("Logger3", "unsupported request ignored");
    }
}

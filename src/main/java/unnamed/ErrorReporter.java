package unnamed;

import java.util.Arrays;

/**
 * Reports an unexpected state to Log2's listener and carries on; nothing is thrown.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(String message, Object... details) {
        String text = details.length == 0 ? message : message + " " + Arrays.toString(details);
        Log2.reportException(new IllegalStateException(text));
    }

    public static void report(Throwable throwable) {
        Log2.reportThrowable(throwable);
    }

    /**
     * Reports that the code reached a state it can't handle; the caller goes on with its fallback.
     */
    public static void fail(String message) {
        report(message);
    }
}

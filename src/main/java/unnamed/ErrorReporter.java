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
}

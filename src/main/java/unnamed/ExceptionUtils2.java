/*
 * Reports a throwable and, for an InterruptedException, sets the current thread's interrupt flag
 * again.
 */
package unnamed;

public abstract class ExceptionUtils2 {

    public static void handleException(Throwable throwable) {
        ErrorReporter.report(throwable);

        if (throwable instanceof InterruptedException)
            Thread.currentThread().interrupt();
    }
}

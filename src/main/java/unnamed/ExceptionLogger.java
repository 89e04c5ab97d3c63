/*
 * Passes each exception it is given on to Log2's exception reporting.
 */
package unnamed;

public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void log(Exception exception) {
        Log2.reportException(exception);
    }
}

package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Reports an error and gives it back as an unchecked exception for the caller to throw.
 */
public final class ErrorReporter2 {

    private ErrorReporter2() {
    }

    public static RuntimeException report(Throwable error) {
        Log2.logError("ErrorReporter2", error);
        return Exceptions.propagate(error);
    }
}

package unnamed;

import java.util.concurrent.TimeoutException;

/**
 * A subclass of TimeoutException that has its stack trace suppressed.
 */
public final class StacklessTimeoutException extends TimeoutException {
    public StacklessTimeoutException(String message, byte[] bytes) {
        super(message);
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}

/*
 * Carries a message plus a cause that getCause() returns from its own field rather than from the
 * superclass.
 */
package unnamed;

/**
 * IllegalStateException that wraps a cause exception.
 */
public class WrappedStateException extends IllegalStateException {
    /**
     * Public and mutable, so getCause() reflects any later reassignment.
     */
    public Throwable cause;

    public WrappedStateException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override public Throwable getCause() {
        return cause;
    }
}

/*
 * Cancellation exception that carries the object which aborted a flow.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient Object owner;

    public AbortFlowException(Object owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    @Override
    public Throwable fillInStackTrace() {
        // Stores an empty trace instead of capturing one, so constructing the exception does no
        // stack walk.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}

/*
 * Runs itself on an Executor and relays the outcome to a gdh future. execute submits this object,
 * and the BaseFuture callbacks then forward the result: afterSuccess calls P with null before
 * onSuccess, and afterFailure calls P with null and then fails or cancels the future. A rejected
 * submission fails the future directly.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Task that runs on an {@link Executor} and passes its outcome to a future.
 */
public abstract class ExecutingFutureTask extends BaseFuture {
    public final gdh future;
    public final Executor executor;

    public ExecutingFutureTask(gdh future, Executor executor) {
        super();
        Objects.requireNonNull(future);
        this.future = future;
        // Dereferencing rejects a null executor with NullPointerException before it is stored.
        executor.getClass();
        this.executor = executor;
    }

    @Override public final boolean isDone() {
        return future.isDone();
    }

    @Override public final void afterSuccess(Object value) {
        future.P((Object)null);
        onSuccess(value);
    }

    @Override
    public final void afterFailure(Throwable t) {
        gdh future = this.future;
        future.P((Object)null);
        if (t instanceof ExecutionException) {
            // The ExecutionException wrapper is dropped, so the future fails with the original
            // cause.
            future.k(((ExecutionException)t).getCause());
        } else if (t instanceof CancellationException) {
            future.cancel(false);
        } else {
            future.k(t);
        }
    }

    /**
     * Start the execution of a task, to be run by an {@link Executor}.
     */
    public final void execute() {
        try {
            executor.execute(this);
        } catch (RejectedExecutionException e) {
            future.k((Throwable)e);
        }
    }

    public abstract void onSuccess(Object success);
}

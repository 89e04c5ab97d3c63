/*
 * Turns a task that is started with a completion callback into a resolvable ScheduledFuture. The
 * constructor starts the task through FutureProvider, and the callback's set and onFailure
 * complete this future with a value or an exception. Delay, ordering and cancellation are
 * forwarded to the ScheduledFuture the provider returns.
 */
package unnamed;

import androidx.concurrent.futures.AbstractResolvableFuture;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScheduledResolvableFuture extends AbstractResolvableFuture implements ScheduledFuture {

    public final ScheduledFuture delegate;

    public interface FutureProvider {
       ScheduledFuture startTask(ResultCallback callback);
    }

    public interface ResultCallback{
       void set(Object result);
       void onFailure(Throwable t);
    }

    public ScheduledResolvableFuture(FutureProvider futureProvider) {
        // The task starts inside the constructor, so the callback may complete this future before
        // delegate is assigned; completing it does not touch delegate.
        this.delegate = futureProvider.startTask(new ResultCallback() {
            @Override
            public void set(Object result) {
                completeWithValue(ScheduledResolvableFuture.this, result);
            }

            @Override
            public void onFailure(Throwable t) {
                completeWithException(ScheduledResolvableFuture.this, t);
            }
        });
    }

    public static boolean completeWithValue(ScheduledResolvableFuture future, Object value) {
        return future.set(value);
    }

    public static boolean completeWithException(ScheduledResolvableFuture future, Throwable t) {
        return future.setException(t);
    }

    @Override
    public void interruptTask() {
        // Passes on whether this future was cancelled with interruption.
        this.delegate.cancel(wasInterrupted());
    }

    @Override
    public int compareTo(Object o) {
        // The argument must be a Delayed, and the ordering comes from the delegate.
        return compareDelayed((Delayed)o);
    }

    @Override
    public long getDelay(TimeUnit u) {
        return this.delegate.getDelay(u);
    }

    public int compareDelayed(Delayed o) {
        return this.delegate.compareTo(o);
    }

}

/*
 * Wraps an ExecutorService and forwards execution, shutdown and termination calls to it unchanged.
 * The only behaviour of its own is a toString that shows both this wrapper and the wrapped pool.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhas;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class DelegatingExecutorService extends zzhas {
    public final ExecutorService delegate;

    public DelegatingExecutorService(ExecutorService pool2) {
        // Calling getClass on a null pool throws NullPointerException here, so delegate is never
        // null.
        pool2.getClass();
        this.delegate = pool2;
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return this.delegate.awaitTermination(timeout, unit);
    }

    @Override
    public final void execute(Runnable command) {
        this.delegate.execute(command);
    }

    @Override
    public final boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    @Override
    public final void shutdown() {
        this.delegate.shutdown();
    }

    @Override
    public final List shutdownNow() {
        return this.delegate.shutdownNow();
    }

    @Override
    public final String toString() {
        // String.valueOf gives "null" for a null reference, so both lengths below are defined.
        String valueOf = String.valueOf(this.delegate);
        String superString = String.valueOf(super.toString());
        // Capacity is both lengths plus two for the brackets; e.g. lengths 10 and 5 give
        // (10+1)+5+1 = 17, so the builder need not grow.
        StringBuilder builder = new StringBuilder((superString.length() + 1) + valueOf.length() + 1);
        builder.append(superString);
        builder.append("[");
        builder.append(valueOf);
        builder.append("]");
        return builder.toString();
    }
}

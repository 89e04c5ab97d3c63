/*
 * Creates threads named "AdWorker(prefix) #n", with n counting from 1 separately for each factory.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdWorkerThreadFactory implements ThreadFactory {

    private final String prefix;
    private final AtomicInteger counter;

    public AdWorkerThreadFactory(String prefix) {
        this.prefix = prefix;
        this.counter = new AtomicInteger(1);
    }

    public final Thread newThread(Runnable r) {
        // getAndIncrement gives concurrent callers distinct numbers; the first thread is #1, the
        // next #2.
        int threadNumber = this.counter.getAndIncrement();
        return new Thread(r, "AdWorker(" + this.prefix + ") #" + threadNumber);
    }
}

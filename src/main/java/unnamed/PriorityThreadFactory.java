/*
 * Builds threads with the JDK default factory. Each thread's task first sets an Android thread
 * priority and, if one was given, a StrictMode policy, and then runs the submitted Runnable. Names
 * combine the prefix with a counter shared by every thread this factory makes.
 */
package unnamed;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityThreadFactory implements ThreadFactory {

    public static final ThreadFactory DEFAULT_FACTORY = Executors.defaultThreadFactory();
    public final String namePrefix;
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;
    public final AtomicLong threadCount = new AtomicLong();

    public PriorityThreadFactory(String namePrefix, int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    @Override
    public Thread newThread(final Runnable r) {
        Thread thread = DEFAULT_FACTORY.newThread(new Runnable() {
            @Override
            public void run() {
                // Both settings are applied inside the new thread because each one acts only on
                // the thread that calls it.
                android.os.Process.setThreadPriority(priority);
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                r.run();
            }
        });
        // With prefix "io", the first two threads are named "io Thread #0" and "io Thread #1".
        thread.setName(String.format(Locale.ROOT, "%s Thread #%d", namePrefix, threadCount.getAndIncrement()));
        return thread;
    }
}

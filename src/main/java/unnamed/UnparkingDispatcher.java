/*
 * Lets a loop dispatcher pass delayed tasks to a shared default executor and wake its own loop
 * thread, which subclasses supply through getThread(). Waking is skipped when the caller is
 * already the loop thread, since a thread need not unpark itself.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public abstract class UnparkingDispatcher extends LoopDispatcher {
    public void scheduleDelayed(long delayMillis, DelayQueueLoop.ScheduledTask continuation) {
        DefaultExecutorHolder.instance.schedule(delayMillis, continuation);
    }

    public final void unparkThread() {
        final Thread thread = getThread();
        // Only wake the loop thread when called from another thread.
        if (Thread.currentThread() != thread) {
            ThreadGuard.onBeforeUnpark();
            LockSupport.unpark(thread);
        }
    }

    public abstract Thread getThread();
}

/*
 * Runs an abstract task after a delay on one main-looper Handler shared by every instance.
 * scheduledAt holds the clock time of the last post, and 0 means nothing is pending.
 */
package unnamed;

import android.os.Handler;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzcn;

public abstract class DelayedTask
{

    public static volatile Handler mainHandler;
    public final Scheduler2 context;
    public volatile long scheduledAt;
    public final Runnable task;

    public DelayedTask(Scheduler2 scheduler2)
    {
        Preconditions.m(scheduler2);
        context = scheduler2;
        task = new DelayedTaskRunnable(this, scheduler2);
    }

    public final Handler getHandler()
    {
        if (mainHandler != null)
        {
            return mainHandler;
        }
        Handler handler;
        // The volatile field lets later calls skip the lock. The second null check under the lock
        // keeps two threads from creating separate handlers.
        synchronized (DelayedTask.class)
        {
            if (mainHandler == null)
            {
                mainHandler = new zzcn(context.getContext().getMainLooper());
            }
            handler = mainHandler;
        }
        return handler;
    }

    public abstract void runTask();

    public final void resetScheduled(long delayMillis)
    {
        // Clears the pending flag but leaves any posted runnable in the queue, so isScheduled
        // turns false while the task may still run.
        scheduledAt = 0L;
    }

    public final boolean isScheduled()
    {
        return scheduledAt != 0L;
    }

    public final void cancel()
    {
        scheduledAt = 0L;
        getHandler().removeCallbacks(task);
    }

    public final void schedule(long delayMillis)
    {
        // Cancelling first keeps at most one post of task pending, so a negative delay only
        // cancels.
        cancel();
        if (delayMillis >= 0L)
        {
            Scheduler2 scheduler2 = context;
            scheduledAt = scheduler2.getClock().currentTimeMillis();
            if (!getHandler().postDelayed(task, delayMillis))
            {
                scheduler2.getLogger().error().log("Failed to schedule delayed post. time", delayMillis);
            }
        }
    }

}

/*
 * Thread that sets Android background priority from inside run, since setThreadPriority affects
 * the calling thread.
 */
package unnamed;

import android.os.Process;

public final class PriorityThread extends Thread {

    public PriorityThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }
}

/*
 * Executor wrapper that hands every task to a delegate inside a SafeRunnable. SafeRunnable logs
 * any Exception the task throws instead of letting it reach the delegate's thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public class ExceptionSafeExecutor implements Executor {
    public final Executor delegate;

    public ExceptionSafeExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(new SafeRunnable(command));
    }

    public static class SafeRunnable implements Runnable{
        public final Runnable task;
        public SafeRunnable(Runnable task) {
            this.task = task;
        }
        @Override
        public void run() {
            try {
                task.run();
            } catch (Exception e) {
                Logger.d("Executor", "Background execution failure.", e);
            }
        }
    }
}

/*
 * Scheduler backed by one ScheduledExecutorService held in an AtomicReference and created at
 * construction from a thread factory. Workers from createWorker share that executor but track
 * their own tasks in a DisposableBag that is disposed with the worker; scheduleDirect and
 * schedulePeriodicallyDirect submit straight to the executor. Each submitting path wraps the
 * runnable through SchedulerHooks and turns a RejectedExecutionException into a reported error and
 * EmptyDisposable.INSTANCE.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleScheduler extends Scheduler {

	/**
	 * An executor with no core threads, shut down in the static initializer so it accepts no
	 * tasks.
	 */
	static final ScheduledExecutorService SHUTDOWN;
	static final PriorityThreadFactory SINGLE_THREAD_FACTORY;
	final AtomicReference<ScheduledExecutorService> executor;
	final ThreadFactory threadFactory;

	public static final class SingleWorker extends Worker {

		volatile boolean disposed;
		final ScheduledExecutorService executor;
		final DisposableBag tasks;

		public SingleWorker(final ScheduledExecutorService scheduledExecutorService) {
			super();
			this.executor = scheduledExecutorService;
			tasks = new DisposableBag();
		}

		@Override
		public void dispose() {
			// A repeated call after the flag is set does nothing.
			if (!disposed) {
				disposed = true;
				tasks.dispose();
			}
		}

		@Override
		public boolean isDisposed() {
			return disposed;
		}

		@Override
		public Disposable schedule(final Runnable runnable, final long timeout, final TimeUnit timeUnit) {
			ScheduledRunnable scheduledTasks = null;
			// A disposed worker accepts nothing and returns the shared empty disposable.
			if (disposed) {
				return EmptyDisposable.INSTANCE;
			}
			else {
				final Runnable runnable2 = SchedulerHooks.wrapRunnable(runnable);
				scheduledTasks = new ScheduledRunnable(runnable2, this.tasks);
				// The task is added to the bag before submission, so disposing the worker can
				// reach it even if it has not started.
				this.tasks.add(scheduledTasks);
				final ScheduledExecutorService executor = this.executor;
				try {
					// A timeout of 0 or less submits for immediate execution; a positive one, such
					// as 50, schedules after that delay.
					scheduledTasks.setFuture(timeout <= 0L ? executor.submit((Callable) scheduledTasks) : executor.schedule((Callable) scheduledTasks, timeout, timeUnit));
					return scheduledTasks;
				}
				catch (RejectedExecutionException ex) {
					// On rejection the whole worker is disposed, so later schedule calls return
					// the empty disposable at once.
					dispose();
					SchedulerHooks.reportError(ex);
					return EmptyDisposable.INSTANCE;
				}
			}
		}
	}

	static {
		(SHUTDOWN = Executors.newScheduledThreadPool(0)).shutdown();
		// The priority comes from the rx3.single-priority system property, default 5, clamped to
		// 1..10: 12 becomes 10, 0 becomes 1.
		SINGLE_THREAD_FACTORY = new PriorityThreadFactory(
			"RxSingleScheduler", Math.max(1, Math.min(10, Integer.getInteger("rx3.single-priority", 5))), true
		);
	}

	public SingleScheduler(final ThreadFactory threadFactory) {
		super();
		executor = new AtomicReference<ScheduledExecutorService>();
		this.threadFactory = threadFactory;
		executor.lazySet(SingleScheduler.createExecutor(threadFactory));
	}

	public SingleScheduler() {
		this(SINGLE_THREAD_FACTORY);
	}

	public static ScheduledExecutorService createExecutor(final ThreadFactory threadFactory) {
		return ExecutorFactory.create(threadFactory);
	}

	@Override
	public Worker createWorker() {
		return new SingleWorker(executor.get());
	}

	@Override
	public Disposable scheduleDirect(final Runnable runnable, final long timeout, final TimeUnit timeUnit) {
		final DirectScheduledTask directScheduledTask = new DirectScheduledTask(
			SchedulerHooks.wrapRunnable(runnable)
		);
		final AtomicReference<ScheduledExecutorService> executor = this.executor;
		try {
			directScheduledTask.setFuture(timeout <= 0L ? executor.get().submit(directScheduledTask) : executor.get().schedule(directScheduledTask, timeout, timeUnit));
			return directScheduledTask;
		}
		catch (RejectedExecutionException ex) {
			SchedulerHooks.reportError(ex);
			return EmptyDisposable.INSTANCE;
		}
	}

	@Override
	public Disposable schedulePeriodicallyDirect(final Runnable runnable, final long n, final long n2, final TimeUnit timeUnit) {
		final Runnable runnable2 = SchedulerHooks.wrapRunnable(runnable);
		// scheduleAtFixedRate rejects a non-positive period with IllegalArgumentException, so a
		// period of 0 or less becomes a single run: n 0 runs now, n 100 runs once after 100 units.
		if (n2 <= 0L) {
			final ScheduledExecutorService service = this.executor.get();
			final ExecutorScheduledTask executorScheduledTask = new ExecutorScheduledTask(runnable2, service);
			try {
				executorScheduledTask.setFuture(n <= 0L ? service.submit(executorScheduledTask) : service.schedule(executorScheduledTask, n, timeUnit));
				return executorScheduledTask;
			}
			catch (RejectedExecutionException ex) {
				SchedulerHooks.reportError(ex);
				return EmptyDisposable.INSTANCE;
			}
		}
		final PeriodicScheduledTask periodicScheduledTask = new PeriodicScheduledTask(runnable2);
		try {
			periodicScheduledTask.setFuture(executor.get().scheduleAtFixedRate(periodicScheduledTask, n, n2, timeUnit));
			return periodicScheduledTask;
		}
		catch (RejectedExecutionException ex2) {
			SchedulerHooks.reportError(ex2);
			return EmptyDisposable.INSTANCE;
		}
	}
}

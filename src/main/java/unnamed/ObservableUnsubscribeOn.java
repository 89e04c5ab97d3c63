/*
 * Passes every event from the source through unchanged, but runs the upstream disposal on the
 * given scheduler instead of on the thread that called dispose. The observer is itself the
 * AtomicBoolean disposed flag: dispose sets it once and schedules one task. After that, onNext and
 * onComplete are dropped, and onError goes to the global error hook.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ObservableUnsubscribeOn<T> extends SourceOperator<T, T> {
  final Scheduler scheduler;

  public ObservableUnsubscribeOn(ObservableSource<T> source, Scheduler scheduler) {
    super(source);
    this.scheduler = scheduler;
  }

  @Override
  public void subscribeActual(Observer3<? super T> observer) {
    source.subscribe(
        new UnsubscribeOnObserver<T>(observer, scheduler));
  }

  public static final class UnsubscribeOnObserver<T> extends AtomicBoolean implements Observer3<T>, Disposable {

    final Observer3<? super T> downstream;

    final Scheduler scheduler;

    Disposable upstream;

    public UnsubscribeOnObserver(Observer3<? super T> downstream, Scheduler scheduler) {
      this.downstream = downstream;
      this.scheduler = scheduler;
    }

    @Override
    public void onSubscribe(Disposable d) {
      // The new upstream is stored, and downstream is handed this wrapper as its disposable, only
      // when validate accepts it.
      if (DisposableHelper.validate(this.upstream, d)) {
        this.upstream = d;

        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onNext(T t) {
      if (!get()) {
        downstream.onNext(t);
      }
    }

    @Override
    public void onError(Throwable t) {
      // After disposal an error cannot go downstream, so it goes to the global hook instead of
      // being lost.
      if (get()) {
        RxErrorHooks.onError(t);
      } else {
        downstream.onError(t);
      }
    }

    @Override
    public void onComplete() {
      if (!get()) {
        downstream.onComplete();
      }
    }

    @Override
    public void dispose() {
      // compareAndSet makes sure repeated or concurrent dispose calls schedule only one disposal
      // task.
      if (compareAndSet(false, true)) {
        scheduler.scheduleDirect(new DisposeTask());
      }
    }

    @Override
    public boolean isDisposed() {
      return get();
    }

    public final class DisposeTask implements Runnable {
      @Override
      public void run() {
        // Runs on the scheduler's thread and disposes the upstream stored in onSubscribe.
        upstream.dispose();
      }
    }
  }
}

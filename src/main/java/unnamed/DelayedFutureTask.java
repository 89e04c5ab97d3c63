/*
 * Wraps a ScheduledFuture so that delay and ordering queries come straight from it. Cancellation
 * is first attempted through e(), and the same request is forwarded to the wrapped future only
 * when that attempt succeeds.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhbr;
import com.google.android.gms.internal.ads.zzhcf;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelayedFutureTask extends zzhbr implements zzhcf {

  public final ScheduledFuture delegate;

  public DelayedFutureTask(ExecutorContext context, ScheduledFuture delegate) {
    super(context);
    this.delegate = delegate;
  }

  @Override
  public final boolean cancel(boolean mayInterruptIfRunning) {
    // The delegate is cancelled only when this first cancel returns true; on false the delegate is
    // left alone and false is returned.
    boolean ret = e().cancel(mayInterruptIfRunning);
    if (ret) {
      delegate.cancel(mayInterruptIfRunning);
    }
    return ret;
  }

  @Override
  public final long getDelay(TimeUnit unit) {
    return delegate.getDelay(unit);
  }

  @Override
  public final int compareTo(Object o) {
    // The cast is unchecked, so comparing against a non-Delayed object throws ClassCastException.
    return delegate.compareTo((Delayed) o);
  }

}

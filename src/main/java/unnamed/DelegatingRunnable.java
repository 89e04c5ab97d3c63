/*
 * Adapts a zzbro to Runnable: each run() calls the delegate's a(), and a null delegate is rejected
 * at construction.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbro;

import java.util.Objects;

/**
 * Runnable that delegates to a {@code zzbro}.
 */
public final class DelegatingRunnable implements Runnable {

  public final zzbro delegate;

  public DelegatingRunnable(zzbro delegate) {
    this.delegate = Objects.requireNonNull(delegate);
  }

  @Override
  public final void run() {
    delegate.a();
  }
}

package unnamed;

import com.google.android.gms.internal.ads.zzgqh;
import com.google.android.gms.internal.ads.zzgta;

public final class ErrorFallback implements zzgta {
  public final zzgqh reporter;

  public ErrorFallback(zzgqh reporter) {
    this.reporter = reporter;
  }

  @Override
  public final Object apply(Object t) {
    // The input must be a Throwable; anything else fails here with ClassCastException.
    Throwable cause = (Throwable) t;
    reporter.d(20310, cause);
    // cause is intentionally not propagated; fall through with empty bytes.
    return new byte[0];
  }
}

/*
 * Reports each incoming Throwable to the stored reporter with code 15308, then returns zzgfq.j0()
 * in place of the error.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgfq;
import com.google.android.gms.internal.ads.zzgqh;
import com.google.android.gms.internal.ads.zzgta;

public final class ErrorReportingHandler implements zzgta {

  public final zzgqh reporter;

  public ErrorReportingHandler(zzgqh reporter) {
    this.reporter = reporter;
  }

  @Override
  public final Object apply(Object error) {
    Throwable throwable = (Throwable) error;
    this.reporter.d(15308, throwable);
    return zzgfq.j0();
  }
}

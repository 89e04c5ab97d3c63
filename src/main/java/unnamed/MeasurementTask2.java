/*
 * Runnable that, when run, invokes owner.r.a() on the non-null zzlj it was built with.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzlj;

import java.util.Objects;

public final class MeasurementTask2 implements Runnable {
  public final zzlj owner;
  public MeasurementTask2(zzlj owner) {
    super();
    Objects.requireNonNull(owner);
    this.owner = owner;
  }
  @Override
  public final void run() {
    owner.r.a();
  }
}

/*
 * Wraps a zzakh as a zzakb; the constructor rejects a null zzakh with NullPointerException before
 * storing it.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzakb;
import com.google.android.gms.internal.ads.zzakh;

import java.util.Objects;

public final class ObjectWrapper2 implements zzakb {
  public final zzakh wrapped;

  public ObjectWrapper2(zzakh wrapped, byte[] bytes) {
    Objects.requireNonNull(wrapped);
    this.wrapped = wrapped;
  }
}

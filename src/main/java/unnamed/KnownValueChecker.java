/*
 * Tests an int by passing it to zzeu.zzb and returns true only when that lookup gives a non-null
 * result.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzeu;
import com.google.android.gms.internal.contextmanager.zzmj;

public final class KnownValueChecker implements zzmj {
  public static final zzmj INSTANCE = new KnownValueChecker();

  @Override
  public final boolean zza(int value) {
    return zzeu.zzb(value) != null;
  }
}

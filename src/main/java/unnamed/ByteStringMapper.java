/*
 * Stateless zzhbe shared through INSTANCE. zza casts its input to zzegs, so any other type throws
 * ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzegs;
import com.google.android.gms.internal.ads.zzhbe;
import com.google.android.gms.internal.ads.zzhbw;

public final class ByteStringMapper implements zzhbe {

  public static final ByteStringMapper INSTANCE = new ByteStringMapper();

  @Override
  public final ExecutorContext zza(Object input) {
    return zzhbw.a(((zzegs) input).a());
  }
}

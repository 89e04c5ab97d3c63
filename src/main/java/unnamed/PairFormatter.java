/*
 * Formats a zzx as its a field, then ": ", then its b field. String.valueOf sizes the buffer, so a
 * null field counts as the four characters of "null". Example: ("k", "v") gives "k: v".
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgta;
import com.google.android.gms.internal.ads.zzv;
import com.google.android.gms.internal.ads.zzx;

public final class PairFormatter implements zzgta {
  public static final PairFormatter INSTANCE = new PairFormatter();

  @Override
  public final Object apply(Object obj) {
    zzx pair = (zzx) obj;
    int i = zzv.Q;
    String str = pair.a;
    String str2 = pair.b;
    int length = String.valueOf(str).length();
    int length1 = String.valueOf(str2).length();
    return new StringBuilder(length + 2 + length1).append(str).append(": ").append(str2).toString();
  }
}

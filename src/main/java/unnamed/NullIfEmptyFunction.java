/*
 * Wraps a list in a zzevs, passing null for an empty list and the list itself otherwise.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzevs;
import com.google.android.gms.internal.ads.zzgta;

import java.util.ArrayList;

public final class NullIfEmptyFunction implements zzgta {
  public static final NullIfEmptyFunction INSTANCE = new NullIfEmptyFunction();

  @Override
  public final Object apply(Object obj) {
    ArrayList arrayList = (ArrayList) obj;
    return new zzevs(true == arrayList.isEmpty() ? null : arrayList);
  }
}

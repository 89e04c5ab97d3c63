/*
 * Holds two ints taken from a zzet. The constructor ignores its argument and starts both at zero.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzet;

public final class IntPairReader {
   public int first;
   public int second;

   public IntPairReader(byte[] marker) {
      this.first = 0;
      this.second = 0;
   }

   public final void readFrom(zzet source) {
      // Order matters: the first c() result goes into first, and the second into second.
      this.first = source.c();
      this.second = source.c();
   }
}

/*
 * Abstract zzida subtype whose x always returns true and whose w always returns 0; subclasses
 * supply matches over a range of another zzida.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzida;

public abstract class RangeMatcher extends zzida {
   public RangeMatcher(byte[] bytes) {
   }

   @Override
   public final boolean x() {
      return true;
   }

   @Override
   public final int w() {
      return 0;
   }

   public abstract boolean matches(zzida other, int offset, int length);
}

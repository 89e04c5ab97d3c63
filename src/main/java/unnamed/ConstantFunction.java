/*
 * A function that ignores its input and always returns the ListenableResult given at construction,
 * so every call yields the same object.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhbe;

public final class ConstantFunction implements zzhbe {
   public final ListenableResult value;

   public ConstantFunction(ListenableResult value) {
      this.value = value;
   }

   @Override
   public final ListenableResult zza(Object input) {
      return this.value;
   }
}

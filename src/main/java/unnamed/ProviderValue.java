/*
 * Wraps a non-null ConfigSource, and each zzb() call returns a new ConfigSnapshot built from the
 * source's current value and null.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzind;

import java.util.Objects;

public final class ProviderValue implements zzind {
   public final ConfigSource provider;

   public ProviderValue(ConfigSource provider) {
      Objects.requireNonNull(provider);
      this.provider = provider;
   }

   @Override
   public final Object zzb() {
      return new ConfigSnapshot(this.provider.current(), null);
   }
}

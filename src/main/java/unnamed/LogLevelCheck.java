/*
 * zza() answers whether Android logging is enabled at level 3 for the tag the wrapped service
 * yields. The owner argument is null-checked but not stored.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.measurement.internal.zzgm;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzjs;

import java.util.Objects;

public final class LogLevelCheck implements zzgm {
   public final zzic service;

   public LogLevelCheck(zzjs owner, zzic service) {
      this.service = service;
      Objects.requireNonNull(owner);
   }

   // Debug-level logging check for the service's log tag
   @Override
   public final boolean zza() {
      return Log.isLoggable(this.service.a().z(), 3);
   }
}

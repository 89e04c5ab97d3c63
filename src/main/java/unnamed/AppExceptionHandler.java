/*
 * Reports uncaught exceptions for a thread through the zzhz object, tagging each report with a
 * fixed tag. The tag is validated once, at construction.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzhz;

import java.util.Objects;

public final class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
   public final String tag;
   public final zzhz measurement;

   public AppExceptionHandler(zzhz measurement, String tag) {
      // A null measurement fails here with NullPointerException, before any field is set.
      Objects.requireNonNull(measurement);
      this.measurement = measurement;
      Preconditions.m(tag);
      this.tag = tag;
   }

   @Override
   public final synchronized void uncaughtException(Thread thread, Throwable e) {
      this.measurement.a.a().o().b(this.tag, e);
   }
}

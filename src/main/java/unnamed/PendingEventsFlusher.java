/*
 * Runnable that checks zzoh events against values in a SparseArray, adds the new ones to
 * service.w0() and then calls x0(). service.h() runs first on every call; below API level 30
 * nothing else happens.
 */
package unnamed;

import android.os.Build;
import android.util.SparseArray;

import com.google.android.gms.measurement.internal.zzlj;
import com.google.android.gms.measurement.internal.zzoh;

import java.util.List;

public final class PendingEventsFlusher implements Runnable {
   public final zzlj service;
   public final List events;

   public PendingEventsFlusher(zzlj service, List events) {
      this.service = service;
      this.events = events;
   }

   @Override
   public final void run() {
      this.service.h();
      if (Build.VERSION.SDK_INT < 30) {
         return;
      }

      zzlj service = this.service;
      List events = this.events;
      SparseArray storedValues = service.a.x().r();
      for (zzoh event : (List<zzoh>) events) {
         // Example: with 100 stored under key event.c, an event whose b is 100 is skipped and one
         // whose b is 101 is added; a key with nothing stored is always added.
         int key = event.c;
         // Skip events whose stored value is already at least as large.
         if (storedValues.contains(key) && ((Long) storedValues.get(key)) >= event.b) {
            continue;
         }

         service.w0().add(event);
      }

      service.x0();
   }
}

/*
 * Passes a value from a zzer source to a zzel listener on a given executor while holding the
 * listener only weakly. notifyListener schedules a Runnable that looks the listener up again when
 * it runs and calls its zza with source.c(). isListenerCollected reports whether the listener has
 * already been reclaimed.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzel;
import com.google.android.gms.internal.ads.zzer;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class WeakCallbackNotifier {
   public final zzer source;
   public final WeakReference listener;
   public final Executor executor;

   public WeakCallbackNotifier(final zzer source, final zzel listener, final Executor executor) {
      this.source = (zzer)Objects.requireNonNull(source);
      // The weak reference does not keep the listener reachable, so the listener can be collected
      // while this object lives.
      this.listener = new WeakReference(listener);
      this.executor = executor;
   }

   public final boolean isListenerCollected() {
      return this.listener.get() == null;
   }

   public final void notifyListener() {
      Runnable notifyClientRunner = new Runnable() {
         public void run() {
            zzel callback = (zzel)WeakCallbackNotifier.this.listener.get();
            if (callback != null) {
               // If the listener was collected between scheduling and running, nothing is called.
               // source.c() is evaluated on the executor's thread.
               callback.zza(WeakCallbackNotifier.this.source.c());
            }

         }
      };
      this.executor.execute(notifyClientRunner);
   }
}

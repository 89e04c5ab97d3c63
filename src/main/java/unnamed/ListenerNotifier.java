/*
 * Delivers one event id and one payload to every listener in a copy-on-write set when run, usually
 * posted to another thread.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzea;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerNotifier implements Runnable {
   public final CopyOnWriteArraySet listeners;
   public final int eventId;
   public final zzea payload;

   public ListenerNotifier(CopyOnWriteArraySet listeners, int eventId, zzea payload) {
      this.listeners = listeners;
      this.eventId = eventId;
      this.payload = payload;
   }

   @Override
   public final void run() {
      // This iterator walks a snapshot, so listeners added or removed during delivery do not
      // affect this pass. Each element must be an EventListener2, or the cast throws.
      Iterator iterator = this.listeners.iterator();

      while (iterator.hasNext()) {
         zzea payload = this.payload;
         int eventId = this.eventId;
         ((EventListener2)iterator.next()).onEvent(eventId, payload);
      }
   }
}

/*
 * Keeps a map from CacheKey to EventBatch and files listeners into per-key batches. add and addAll
 * go through obtain, which creates a batch lazily from the current context's identifiers and app
 * metadata. When no identifiers are available for a key, no batch is made and that key's listeners
 * are dropped. Every public method locks on this instance.
 */
package unnamed;

import android.content.Context;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ComponentCache {
   public final HashMap entries = new HashMap<>();

   public final synchronized void add(CacheKey key, Listener listener) {
      EventBatch batch = this.obtain(key);
      if (batch != null) {
         batch.add(listener);
      }
   }

   /**
    * A null set is ignored, and a key's whole list of listeners is skipped when obtain returns
    * null for it.
    */
   public final synchronized void addAll(PendingEvents set) {
      if (set != null) {
         for (Map.Entry item : (Set<Map.Entry>) set.entrySet()) {
            EventBatch batch = this.obtain((CacheKey) item.getKey());
            if (batch != null) {
               for (Listener listener : (List<Listener>) item.getValue()) {
                  batch.add(listener);
               }
            }
         }
      }
   }

   public final synchronized EventBatch find(CacheKey key) {
      return (EventBatch) this.entries.get(key);
   }

   /**
    * Returns the HashMap's live key view rather than a copy, so keys added later appear in it.
    */
   public final synchronized Set keys() {
      Set keySet = this.entries.keySet();
      return keySet;
   }

   /**
    * Sums count() over every batch, so batches reporting 2 and 3 give 5, and an empty cache gives
    * 0.
    */
   public final synchronized int size() {
      int total = 0;
      for (EventBatch batch : (Collection<EventBatch>) this.entries.values()) {
         total += batch.count();
      }
      return total;
   }

   // Returns the batch for the key, creating it when identifiers are available
   public final EventBatch obtain(CacheKey key) {
      // The lock is re-entrant, so add and addAll, which already hold it, can call this method.
      synchronized (this) {
         EventBatch batch = (EventBatch) this.entries.get(key);
         if (batch == null) {
            Context context = com.facebook.c.l();
            ContextIdentifiers identifiers = ContextIdentifiers.Companion.fromContext(context);
            if (identifiers != null) {
               batch = new EventBatch(identifiers, AppMetadata.Companion.forContext(context));
            }
         }
         if (batch != null) {
            this.entries.put(key, batch);
            return batch;
         }
      }
      // Reached only when no batch existed and no identifiers were found. Nothing is stored, so
      // the next call for this key tries again.
      return null;
   }
}

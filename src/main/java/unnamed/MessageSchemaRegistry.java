/*
 * Process-wide cache that builds one Schema per message class with ProtoSchemaFactory on the first
 * request.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzmp;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class MessageSchemaRegistry {
   public static final MessageSchemaRegistry INSTANCE = new MessageSchemaRegistry();
   public final SchemaFactory schemaFactory;
   public final ConcurrentMap schemaCache = new ConcurrentHashMap();

   public MessageSchemaRegistry() {
      this.schemaFactory = new ProtoSchemaFactory();
   }

   public static MessageSchemaRegistry getInstance() {
      return INSTANCE;
   }

   public final Schema schemaFor(Class messageType) {
      zzmp.a(messageType, "messageType");
      ConcurrentMap cache = this.schemaCache;
      Schema existing = (Schema) cache.get(messageType);
      // On a miss the schema is built without any lock. If another thread stored one first,
      // putIfAbsent returns that one and the new one is dropped, so all callers share a single
      // schema per class.
      if (existing == null) {
         Schema created = this.schemaFactory.createSchema(messageType);
         zzmp.a(messageType, "messageType");
         Schema raced = (Schema) cache.putIfAbsent(messageType, created);
         if (raced != null) {
            return raced;
         }
         return created;
      }
      return existing;
   }
}

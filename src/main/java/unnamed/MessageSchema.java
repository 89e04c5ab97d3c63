/*
 * Untyped operations on message objects: create, merge, mark immutable, compare, hash, check
 * initialization, parse from a byte array range, size and write.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzlj;
import com.google.android.gms.internal.contextmanager.zzmp;

public interface MessageSchema {
   void makeImmutable(Object message);

   void mergeFrom(Object target, Object source);

   Object newInstance();

   boolean messagesEqual(Object first, Object second);

   int computeHashCode(Object message);

   boolean isInitialized(Object message);

   void parseFrom(Object message, byte[] data, int position, int limit, ExtensionRegistry registry) throws zzmp;

   int getSerializedSize(Object message);

   void writeTo(Object message, Reader2 output) throws zzlj;
}

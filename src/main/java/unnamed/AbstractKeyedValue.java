/*
 * Gives h0 implementations value equality, hashing and byte serialization, all derived from the p0
 * object that a subclass returns from c().
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class AbstractKeyedValue implements h0 {

   public byte[] toByteArray() throws IOException {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // Writes c() through its g method into an in-memory stream and returns the collected bytes.
      c().g(bos);
      return bos.toByteArray();
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }

      // Accepts any h0, not only subclasses of this class, and compares the two c() results with
      // k.
      if (!(o instanceof h0)) {
         return false;
      }

      h0 other = (h0) o;
      return c().k(other.c());
   }

   @Override
   public int hashCode() {
      return c().hashCode();
   }

   @Override
   public abstract p0 c();
}

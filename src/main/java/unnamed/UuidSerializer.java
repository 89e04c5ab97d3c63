/*
 * Serializer for kotlin.uuid.Uuid values: it writes each value as its toString() text and reads
 * one by passing the decoder's t() result to dzc.c.c. The descriptor carrying that name is built
 * once in the static initializer.
 */
package unnamed;

public final class UuidSerializer implements oh6 {
   public static final UuidSerializer INSTANCE = new UuidSerializer();
   public static final dza descriptor;

   @Override
   public dzc d(z73 decoder) {
      return dzc.c.c(decoder.t());
   }

   public void serialize(v14 encoder, dzc value) {
      encoder.p(value.toString());
   }

   @Override
   public void e(v14 encoder, Object value) {
      // Untyped entry point; a value that is not a dzc throws ClassCastException.
      serialize(encoder, (dzc) value);
   }

   @Override
   public dza a() {
      return descriptor;
   }

   static {
      descriptor = new ag9("kotlin.uuid.Uuid", xf9.i.a);
   }
}

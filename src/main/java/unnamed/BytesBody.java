/*
 * Passes a byte array to ByteArrayBase; getBody builds its result with EmptyBytes.toBytes instead.
 */
package unnamed;

public final class BytesBody extends ByteArrayBase {
   public BytesBody(byte[] bytes) {
      super(bytes);
   }

   @Override
   public final byte[] getBody() {
        return EmptyBytes.toBytes("");
   }
}

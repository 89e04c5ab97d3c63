/*
 * Wraps byte arrays in ByteArrayCursor and char arrays in CharArrayCursor, returned as their
 * cursor interfaces.
 */
package unnamed;

public abstract class ByteSourceFactory {
   public static final ByteCursor fromBytes(byte[] array) {
      return (ByteCursor)(new ByteArrayCursor(array));
   }

   public static final CharCursor fromChars(char[] chars) {
      return (CharCursor)(new CharArrayCursor(chars));
   }
}

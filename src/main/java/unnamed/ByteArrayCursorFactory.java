/*
 * Supplies ChaCha20 IETF engines built from a nonce and a starting counter, passing the key bytes
 * to the shared base.
 */
package unnamed;

public final class ByteArrayCursorFactory extends CursorFactoryBase {
  public ByteArrayCursorFactory(byte[] keyBytes) {
    super(keyBytes);
  }

  @Override
  public final ChaCha20Engine createCursor(byte[] nonce, int initialCount) {
    return new ChaCha20IetfEngine(nonce, initialCount);
  }
}

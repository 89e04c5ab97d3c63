/*
 * Unchecked exception whose constructor ignores the byte array and sets no message.
 */
package unnamed;

public final class ByteDecodeException extends RuntimeException {
  public ByteDecodeException(byte[] protoClassSchemaFingerprint) {
    super();
  }
}

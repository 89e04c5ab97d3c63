/*
 * Defines UTF-8 validation, encoding and decoding; isValidUtf8 treats the data as valid only when
 * validateState, begun at state 0, returns 0.
 */
package unnamed;

import com.google.android.gms.internal.places.zzbk;

public abstract class Utf8Processor2 {
  public final boolean isValidUtf8(byte[] data, int offset, int size) {
    return validateState(0, data, offset, size) == 0;
  }

  public abstract int validateState(int state, byte[] data, int offset, int size);

  public abstract int encodeUtf8(CharSequence seq, byte[] out, int offset, int remaining);

  public abstract String decodeUtf8(byte[] bytes, int offset, int length) throws zzbk;
}

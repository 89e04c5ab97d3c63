/*
 * Implements a byte-array transform interface; its constructor stores neither the holder nor the
 * data argument.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhej;
import com.google.android.gms.internal.ads.zzhmd;

public final class ByteTransformStub implements zzhej {

  public ByteTransformStub(ByteSourceHolder holder, zzhmd data) {
  }

  @Override
  public byte[] a(byte[] input) {
    throw null;
  }
}

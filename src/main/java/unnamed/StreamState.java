/*
 * Mutable holder pairing a non-null zzel stream, checked through getClass, with number, value and
 * index fields that callers use directly.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzel;

public final class StreamState {
  public final zzel
    stream;
  public long number;
  public Object value;
  public int index;
  public StreamState(zzel stream) {
    super();
    stream.getClass();
    this.stream = stream;
  }
}

/*
 * Holds a required delegate and fails with NullPointerException on null; the signature argument is
 * not stored.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzvi;
import com.google.android.gms.internal.ads.zzvt;

import java.util.Objects;

public final class ResponseWrapper implements zzvi {

  public final zzvt delegate;

  public ResponseWrapper(zzvt delegate, byte[] signature) {
    Objects.requireNonNull(delegate);
    this.delegate = delegate;
  }
}

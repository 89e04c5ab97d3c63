/*
 * Runnable that holds a non-null owner and x and y offsets, and when run passes both offsets to
 * owner.H().a if H returns non-null.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcgr;

import java.util.Objects;

public final class DeferredCallback implements Runnable {
  public final zzcgr owner;
  public final int offsetY;
  public final int offsetX;

  public DeferredCallback(final zzcgr owner, int offsetX, int offsetY) {
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.owner = Objects.requireNonNull(owner);
  }

  @Override
  public final void run() {
    if (owner.H() != null) {
      owner.H().a(this.offsetX, this.offsetY);
    }
  }
}

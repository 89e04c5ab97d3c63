/*
 * Resumption state for a suspended call on a zzgce owner: invokeSuspend stores the result and
 * re-enters zzgce.n with this continuation.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgce;

public final class NativeContinuation extends SuspendContinuationBase {
  public final zzgce owner;

  public Object savedState;

  public Object pendingResult;

  /**
   * invokeSuspend sets bit 31 here; the OR leaves the other bits untouched.
   */
  public int label;

  public NativeContinuation(final zzgce owner, SuspendCallback continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.pendingResult = result;
    // Flag the call as a resumption before re-entering the suspend function.
    label |= 0x80000000;
    return zzgce.n(this.owner, this);
  }
}

/*
 * Holds resumption state for zzgce.p. invokeSuspend stores the result it is resumed with, sets the
 * top bit of stateBits, and calls zzgce.p again with this object. receiver and spilled are left
 * for zzgce.p to fill and read across suspensions.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgce;

public final class SuspendContinuation extends ContinuationImpl {
    public Object receiver;
    public Object spilled;
    public Object result;
    public int stateBits;
    public final zzgce viewModel;

    public SuspendContinuation(zzgce zzgceVar, Continuation continuation) {
        super(continuation);
        this.viewModel = zzgceVar;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateBits |= Integer.MIN_VALUE;
        return zzgce.p(this.viewModel, this);
    }
}

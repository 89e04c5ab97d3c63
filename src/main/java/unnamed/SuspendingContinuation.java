/*
 * Coroutine state for a suspending call on zzgce: invokeSuspend stores the resumed result, sets
 * the top bit of label, and calls zzgce.m again, passing itself.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgce;

public final class SuspendingContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final zzgce this$0;

    public SuspendingContinuation(zzgce zzgce, Continuation continuation) {
        super(continuation);
        this.this$0 = zzgce;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return zzgce.m(this.this$0, null, this);
    }
}

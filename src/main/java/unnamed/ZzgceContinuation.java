/*
 * Resume frame for zzgce.o: invokeSuspend stores the result, sets the top bit of label, calls
 * zzgce.o again with 0L and this frame, and returns whatever that call returns.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgce;

public final class ZzgceContinuation extends ContinuationFrame {
    public long spilledLong;
    public Object spilledObject;
    public Object result;
    public int label;
    public final zzgce owner;

    public ZzgceContinuation(zzgce owner, ContinuationHandle continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object o = zzgce.o(this.owner, 0L, this);
        return o;
    }
}

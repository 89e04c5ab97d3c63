/*
 * Two-argument suspend block that ignores its input value and returns the object made by
 * zzgax.g0(). invoke builds a fresh instance bound to the given continuation and runs it at once
 * with the unit value.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgax;

public final class ResultSuspendLambda extends SuspendBlock implements TwoArgFunction {

    public ResultSuspendLambda(ContinuationRef continuation) {
        super(2, continuation);
    }

    @Override
    public final ContinuationRef create(Object value, ContinuationRef continuation) {
        return new ResultSuspendLambda(continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The value is cast to zzgax, but create drops it, so the argument never changes the
        // result.
        return ((ResultSuspendLambda)this.create((zzgax) value, (ContinuationRef) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineIntrinsics.suspendedMarker();
        // The incoming result goes to ResultChecks.throwOnFailure before the object is built.
        ResultChecks.throwOnFailure(result);
        zzgax instance = zzgax.g0();
        instance.getClass();
        return instance;
    }
}

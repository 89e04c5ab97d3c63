/*
 * Holds the saved state of a suspend call on zzgce: a long, an object, the last result and a
 * label. Each resume stores the result and calls zzgce.l with the owner and itself.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgce;

public final class OwnerContinuation extends ResumableContinuation {
        public long savedLong;
        public Object savedObject;
        public Object result;
        public int label;
        public final zzgce owner;

        public OwnerContinuation(zzgce owner, CoroutineContinuation continuation) {
            super(continuation);
            this.owner = owner;
        }

        @Override
        public final Object invokeSuspend(Object var1) {
            this.result = var1;
            // Sets the top bit of label and keeps the low bits before calling zzgce.l.
            this.label |= Integer.MIN_VALUE;
            return zzgce.l(this.owner, this);
        }
    }

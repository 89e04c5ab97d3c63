/*
 * Forwards each boolean received through zzfuv, unchanged, to the wrapped target's G0 method.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzclq;
import com.google.android.gms.internal.ads.zzfuv;

public final class BooleanCallbackAdapter implements zzfuv {
    public final zzclq target;

    public BooleanCallbackAdapter(zzclq target){
        this.target = target;
    }

    @Override
    public final void zza(boolean bool){
        target.G0(bool);
    }
}

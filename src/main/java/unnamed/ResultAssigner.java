/*
 * Sets the c field of the stored zzfmw to the incoming zzcxt and returns that same instance, so
 * each apply overwrites the previous value.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcxt;
import com.google.android.gms.internal.ads.zzfmw;
import com.google.android.gms.internal.ads.zzgta;

public final class ResultAssigner implements zzgta {
    public final zzfmw target;

    public ResultAssigner(zzfmw target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        zzfmw result = this.target;
        result.c = (zzcxt) obj;
        return result;
    }
}

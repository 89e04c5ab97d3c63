/*
 * zzdio callback that casts its argument to zzfpl and calls c with the stored zzfor's a() result
 * cast to zzfpe and its b() result.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdio;
import com.google.android.gms.internal.ads.zzfor;
import com.google.android.gms.internal.ads.zzfpe;
import com.google.android.gms.internal.ads.zzfpl;

public final class ResultPairWriter implements zzdio {
    public final zzfor resultPair;

    public ResultPairWriter(zzfor resultPair) {
        this.resultPair = resultPair;
    }

    @Override
    public final void zza(Object obj) {
        zzfpl target = (zzfpl) obj;
        zzfor resultPair = this.resultPair;
        target.c((zzfpe) resultPair.a(), resultPair.b());
    }
}

/*
 * Stateless singleton callback that casts its argument to zzaz and passes it the value zzjk.c
 * builds from a new zzlv(1) and the code 1003.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaz;
import com.google.android.gms.internal.ads.zzea;
import com.google.android.gms.internal.ads.zzjk;
import com.google.android.gms.internal.ads.zzlv;

public final class AdErrorCallback implements zzea {
    public static final AdErrorCallback INSTANCE = new AdErrorCallback();

    @Override // com.google.android.gms.internal.ads.zzea
    public final void zza(Object obj) {
        int stateCode = AdPlayerImpl.stateCode;
        ((zzaz) obj).M(zzjk.c(new zzlv(1), 1003));
    }
}

/*
 * Holds one zzfkq listener. zza casts its argument to zzdfx and passes it the listener through x0;
 * an argument of any other type throws ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdfx;
import com.google.android.gms.internal.ads.zzdio;
import com.google.android.gms.internal.ads.zzfkq;

public final class SetListenerAction implements zzdio {
    public final zzfkq listener;

    public SetListenerAction(zzfkq listener) {
        this.listener = listener;
    }

    @Override
    public final void zza(Object obj) {
        ((zzdfx) obj).x0(this.listener);
    }
}

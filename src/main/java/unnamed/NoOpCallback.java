/*
 * zzea callback that keeps none of its constructor arguments and, in zza, only casts the received
 * object to zznp, which throws ClassCastException for any other type.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzea;
import com.google.android.gms.internal.ads.zznn;
import com.google.android.gms.internal.ads.zznp;

public final class NoOpCallback implements zzea {
    public NoOpCallback(zznn source, String callbackId) {
    }

    @Override
    public final void zza(Object obj) {
        zznp value = (zznp) obj;
    }
}

/*
 * Callback whose zza casts the received object to zznp, so an object of another type throws
 * ClassCastException there.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzan;
import com.google.android.gms.internal.ads.zzea;
import com.google.android.gms.internal.ads.zznn;
import com.google.android.gms.internal.ads.zznp;

public final class AdStorageCallback implements zzea {
    public AdStorageCallback(zznn source, zzan format) {}

    @Override // com.google.android.gms.internal.ads.zzea
    public final void zza(Object obj) {
        final zznp value = (zznp) obj;
    }
}

/*
 * zzea implementation whose zza casts the received object to zznp, so an object of any other type
 * fails with ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzea;
import com.google.android.gms.internal.ads.zznn;
import com.google.android.gms.internal.ads.zznp;
import com.google.android.gms.internal.ads.zzry;

public final class ProtoConsumer implements zzea {
    public ProtoConsumer(zznn source, zzry target) {}

    @Override
    public final void zza(Object object) {
        zznp value = (zznp) object;
    }
}

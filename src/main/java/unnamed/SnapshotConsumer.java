/*
 * Accepts a result, casts it to zzetc and does nothing else; the constructor arguments are not
 * stored.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcbp;
import com.google.android.gms.internal.ads.zzetc;

public final class SnapshotConsumer implements ResultConsumer {

    public SnapshotConsumer(zzcbp source, String first, String second) {}

    @Override
    public final void zza(Object o) {
        zzetc data = (zzetc) o;
    }
}

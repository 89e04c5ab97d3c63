/*
 * Holds a Pair of two strings and, when zza is given a zzcl, passes the pair's first and second
 * values to its zzb.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Pair;

import com.google.android.gms.ads.internal.client.zzcl;
import com.google.android.gms.internal.ads.zzfhk;

public final class PairCallback implements zzfhk {
    public final Pair pair;

    public PairCallback(Pair pair) {
        this.pair = pair;
    }

    /**
     * The argument must be a zzcl and both pair elements Strings or null, otherwise the casts
     * throw ClassCastException.
     */
    @Override
    public final void zza(Object obj) throws RemoteException {
        ((zzcl) obj).zzb((String) pair.first, (String) pair.second);
    }
}

/*
 * Adapts a stored zzt client into a zzfhk callback: zza casts its argument to zzdq and calls zze
 * with the client, and any other argument type throws a ClassCastException.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzdq;
import com.google.android.gms.ads.internal.client.zzt;
import com.google.android.gms.internal.ads.zzfhk;

public final class ClientCallback implements zzfhk {
    public final zzt client;

    public ClientCallback(zzt client) {
        this.client = client;
    }

    @Override
    public final void zza(Object obj) throws RemoteException {
        ((zzdq) obj).zze(this.client);
    }
}

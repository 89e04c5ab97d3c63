/*
 * Adapts a stored int to the zzfhk callback shape: zza casts its argument to zzccp and calls zzf
 * with that int.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzccp;
import com.google.android.gms.internal.ads.zzfhk;

public final class IntCallbackWrapper implements zzfhk {
    public final int value;

    public IntCallbackWrapper(int value) {
        this.value = value;
    }

    @Override
    public final void zza(Object obj) throws RemoteException {
        ((zzccp) obj).zzf(this.value);
    }
}

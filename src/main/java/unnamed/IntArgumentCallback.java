/*
 * Callback that casts its argument to zzcbv and calls f on it with the int captured at
 * construction.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzcbv;
import com.google.android.gms.internal.ads.zzfhk;

public final class IntArgumentCallback implements zzfhk {
    public final int argument;

    public IntArgumentCallback(int argument) {
        this.argument = argument;
    }

    /**
     * Any argument that is not a zzcbv throws ClassCastException.
     */
    @Override
    public final void zza(Object obj) throws RemoteException {
        ((zzcbv) obj).f(this.argument);
    }
}

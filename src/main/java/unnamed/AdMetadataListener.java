/*
 * Forwards an ad-metadata change to a remote client by calling its zze(), but only when the
 * state's U4() result is non-null; a RemoteException from that call is logged with a fixed message
 * instead of being thrown.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzdn;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.rewarded.OnAdMetadataChangedListener;
import com.google.android.gms.internal.ads.zzfjw;

import java.util.Objects;

public final class AdMetadataListener implements OnAdMetadataChangedListener {
    public final zzdn client;
    public final zzfjw adState;

    public AdMetadataListener(zzfjw state, zzdn client) {
        this.client = client;
        // Rejects a null state at construction, while the client is stored without any check.
        Objects.requireNonNull(state);
        this.adState = state;
    }

    @Override
    public final void onAdMetadataChanged() {
        if (this.adState.U4() != null) {
            try {
                this.client.zze();
            } catch (RemoteException e) {
                zzo.zzl("#007 Could not call remote method.", e);
            }
        }
    }
}

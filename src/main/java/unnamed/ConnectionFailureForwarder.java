/*
 * Turns a client connection failure into a RuntimeException reading "Connection failed." and
 * passes it to the stored callback. The ConnectionResult details are dropped.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.zzbro;
import com.google.android.gms.internal.ads.zzcfw;

import java.util.Objects;

public final class ConnectionFailureForwarder implements BaseGmsClient.BaseOnConnectionFailedListener {
    public final zzcfw callback;

    public ConnectionFailureForwarder(zzbro owner, zzcfw callback) {
        this.callback = callback;
        // A null owner throws NullPointerException here, and the owner is not kept.
        Objects.requireNonNull(owner);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionresult) {
        RuntimeException exception = new RuntimeException("Connection failed.");
        callback.zzd(exception);
    }
}

/*
 * Forwards messages to a zzcfw delegate: strings are wrapped in a zzbtx and sent with zzd, while
 * JSON objects go straight to zzc.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbqg;
import com.google.android.gms.internal.ads.zzbqh;
import com.google.android.gms.internal.ads.zzbtx;
import com.google.android.gms.internal.ads.zzcfw;

import java.util.Objects;

import org.json.JSONObject;

public final class JsonMessageForwarder implements zzbqg {
    public JsonMessageForwarder(zzbqh instanceId, zzcfw delegate) {
        this.delegate = delegate;
        // instanceId is only null-checked and never stored; a null throws after delegate is
        // already assigned.
        Objects.requireNonNull(instanceId);
    }

    public final zzcfw delegate;

    @Override
    public final void b(String message) {
        zzbtx msg = new zzbtx(message);
        delegate.zzd(msg);
    }

    @Override
    public final void c(JSONObject message) {
        delegate.zzc(message);
    }
}

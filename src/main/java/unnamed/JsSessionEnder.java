/*
 * A callback that logs the end of a JavaScript session and then calls D() on the object it is
 * given.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbto;
import com.google.android.gms.internal.ads.zzbtv;
import com.google.android.gms.internal.ads.zzbtw;
import com.google.android.gms.internal.ads.zzcga;

import java.util.Objects;

public final class JsSessionEnder implements zzcga {

    public JsSessionEnder(zzbto adWebView) {
        // The web view is only null-checked and is not kept.
        Objects.requireNonNull(adWebView);
    }

    @Override
    public final void zza(Object object) {
        // The object must be a zzbtw, or the casts throw ClassCastException before D() runs.
        com.google.android.gms.ads.internal.util.zze.zza("Ending javascript session.");
        ((zzbtw)((zzbtv)object)).D();
    }
}

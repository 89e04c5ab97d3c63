/*
 * Holds an entry and a Throwable. When zza receives a listener, it casts that listener to zzfpl
 * and calls G with the entry's a() cast to zzfpe, the entry's b() and the stored error.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdio;
import com.google.android.gms.internal.ads.zzfor;
import com.google.android.gms.internal.ads.zzfpe;
import com.google.android.gms.internal.ads.zzfpl;

public final class ErrorForwarder implements zzdio {
    public final zzfor entry;
    public final Throwable error;

    public ErrorForwarder(zzfor entry, Throwable error) {
        this.entry = entry;
        this.error = error;
    }

    @Override // com.google.android.gms.internal.ads.zzdio
    public final void zza(Object listener) {
        ((zzfpl) listener).G((zzfpe) this.entry.a(), this.entry.b(), this.error);
    }
}

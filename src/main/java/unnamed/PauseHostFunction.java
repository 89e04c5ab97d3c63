/*
 * Function that, when applied, pauses the host and returns result.h(). When the M flag is set, it
 * calls host.zzav() first.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcku;
import com.google.android.gms.internal.ads.zzcuw;
import com.google.android.gms.internal.ads.zzemd;
import com.google.android.gms.internal.ads.zzfkf;
import com.google.android.gms.internal.ads.zzgta;

public final class PauseHostFunction implements zzgta {
    public final zzcku host;
    public final zzfkf flags;
    public final zzcuw result;

    public PauseHostFunction(
            zzemd owner,
            zzcku host,
            zzfkf flags,
            zzcuw result) {
        super();
        this.host = host;
        this.flags = flags;
        this.result = result;
    }

    public final Object apply(Object obj) {
        zzcku host = this.host;
        // zzav runs before zzJ and onPause only when flags.M is true.
        if (this.flags.M) {
            host.zzav();
        }
        zzcuw result = this.result;
        // zzJ is always called before onPause.
        host.zzJ();
        host.onPause();
        return result.h();
    }
}

/*
 * Casts the incoming object to InputStream, wraps it together with the held zzcbd in a zzegs, and
 * returns the mt6 that zzhbw.a builds from that wrapper.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcbd;
import com.google.android.gms.internal.ads.zzegs;
import com.google.android.gms.internal.ads.zzhbe;
import com.google.android.gms.internal.ads.zzhbw;

import java.io.InputStream;

public final class InputStreamTransformer implements zzhbe {
    public final zzcbd config;

    public InputStreamTransformer(zzcbd zzcbd) {
        this.config = zzcbd;
    }

    @Override
    public final mt6 zza(Object obj) {
        return zzhbw.a(new zzegs((InputStream) obj, config));
    }
}

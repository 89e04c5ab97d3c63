/*
 * Casts the incoming object to zzcku and calls zza on its y() result when that result is non-null.
 * A null result does nothing.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzblr;
import com.google.android.gms.internal.ads.zzbpq;
import com.google.android.gms.internal.ads.zzcku;

import java.util.Map;

public final class ContentCloseHandler implements zzbpq
{
    @Override
    public final void a(final Object o, final Map map) {
        final zzcku zzcku = (zzcku)o;
        final zzblr y = zzcku.y();
        if (y != null) {
            y.zza();
        }
    }
}

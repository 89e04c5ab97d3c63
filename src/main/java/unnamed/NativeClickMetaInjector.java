/*
 * Sends a "nativeClickMetaReady" event on the source, carrying click metadata from its provider.
 * An empty JSONObject is sent when the provider or its metadata is null, and params is not read.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzblr;
import com.google.android.gms.internal.ads.zzbpq;
import com.google.android.gms.internal.ads.zzcku;

import java.util.Map;

import org.json.JSONObject;

public final class NativeClickMetaInjector implements zzbpq {
    @Override
    public final void a(Object source, Map params) {
        zzblr metaProvider = ((zzcku) source).y();
        JSONObject clickMeta = null;
        if (metaProvider != null) {
            clickMeta = metaProvider.zzd();
        }
        if (clickMeta != null) {
            ((zzcku) source).l("nativeClickMetaReady", clickMeta);
        } else {
            ((zzcku) source).l("nativeClickMetaReady", new JSONObject());
        }
    }
}

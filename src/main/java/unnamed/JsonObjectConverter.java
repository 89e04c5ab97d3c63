/*
 * Identity conversion between JSONObject and Object: c returns its argument unchanged and zzb
 * casts it back.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbuc;

import org.json.JSONObject;

public final class JsonObjectConverter implements zzbuc {
    @Override
    public final Object c(JSONObject json) {
        return json;
    }

    @Override
    public final JSONObject zzb(Object json) {
        return (JSONObject) json;
    }
}

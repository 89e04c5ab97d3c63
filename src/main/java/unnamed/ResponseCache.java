/*
 * Keeps the current zzho together with two HashMaps, byId and byKey, which are emptied whenever a
 * different zzho is set.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzage;
import com.google.android.gms.internal.ads.zzanj;
import com.google.android.gms.internal.ads.zzho;

import java.util.HashMap;
import java.util.Map;

public final class ResponseCache {
    public zzho response;
    public final Map byId = new HashMap();
    public final Map byKey = new HashMap();

    public ResponseCache(zzage provider, zzanj handler) {
    }

    public final void setResponse(zzho response) {
        // Compared by reference, so setting the same instance again keeps both maps.
        if (response != this.response) {
            this.response = response;
            this.byId.clear();
            this.byKey.clear();
        }
    }
}

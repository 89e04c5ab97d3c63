/*
 * Keeps a read-only view of the given map. Callers of getMap cannot change it, but later changes
 * to the source map still show through.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzimu;

import java.util.Collections;
import java.util.Map;

public abstract class UnmodifiableMapHolder implements zzimu {
    public final Map map;

    public UnmodifiableMapHolder(Map map) {
        this.map = Collections.unmodifiableMap(map);
    }

    public final Map getMap() {
        return this.map;
    }
}

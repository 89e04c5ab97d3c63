/*
 * Exposes a map only through an unmodifiable view; the no-argument constructor wraps an empty map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public class ReadOnlyMap<K, V> {
    public final Map<K, V> map;

    public ReadOnlyMap(Map<K, V> map) {
        this.map = Collections.unmodifiableMap(map);
    }

    public ReadOnlyMap() {
        this(Collections.emptyMap());
    }
}

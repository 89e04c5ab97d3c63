/*
 * Makes the four main Map views into abstract hooks: entrySet, keySet, size and values are final
 * and only return what the matching create method gives, so a subclass supplies those and inherits
 * the rest of AbstractMap.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class DelegatingMap extends AbstractMap implements Map, fh6 {

    @Override // java.util.Map
    public final Set entrySet() {
        // AbstractMap builds its lookups, equality and hash code on this set, so createEntrySet
        // also decides their results.
        return createEntrySet();
    }

    public abstract Set createEntrySet();

    @Override // java.util.Map
    public final Set keySet() {
        return createKeySet();
    }

    public abstract Set createKeySet();

    @Override // java.util.Map
    public final int size() {
        return createSize();
    }

    public abstract int createSize();

    @Override // java.util.Map
    public final Collection values() {
        return createValues();
    }

    public abstract Collection createValues();
}

/*
 * Multimap with no entries, built over ImmutableMapBase.empty() with a count of 0 and shared as
 * INSTANCE. asMap returns the immutable map view.
 */
package unnamed;

import java.util.Map;

public class EmptyImmutableMap extends ImmutableMultimapBase {
    public static final EmptyImmutableMap INSTANCE = new EmptyImmutableMap();

    public EmptyImmutableMap() {
        super(ImmutableMapBase.empty(), 0);
    }

    // Keeps the single instance when deserialized.
    private Object readResolve() {
        return EmptyImmutableMap.INSTANCE;
    }

    @Override
    public Map asMap() {
        return this.asImmutableMap();
    }

    @Override
    public ImmutableMapBase asImmutableMap() {
        return super.asImmutableMap();
    }
}

/*
 * Map.Entry wrapper over an entry whose value is a zzbl. getKey passes through, and getValue
 * returns null for a null value and otherwise the result of the static zzbl.e(). setValue accepts
 * only zzck values and hands them to the stored zzbl's c.
 */
package unnamed;

import com.google.android.gms.internal.places.zzbl;
import com.google.android.gms.internal.places.zzck;

import java.util.Map;

public final class LazyFieldEntry2 implements Map.Entry {
    public Map.Entry entry;

    public LazyFieldEntry2(Map.Entry entry) {
        this.entry = entry;
    }

    public final zzbl getLazyField() {
        return (zzbl) this.entry.getValue();
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.entry.getKey();
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        if (((zzbl) this.entry.getValue()) == null) {
            return null;
        }
        return zzbl.e();
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        // Other values are reported and null is returned, and the entry is left unchanged.
        if (!(obj instanceof zzck)) {
            ErrorReporter.report("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
            return null;
        }
        return ((zzbl) this.entry.getValue()).c((zzck) obj);
    }

    /**
     * The marker is ignored; this overload only delegates.
     */
    public LazyFieldEntry2(Map.Entry entry, final SyntheticMarker marker) {
        this(entry);
    }
}

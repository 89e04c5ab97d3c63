/*
 * Holds a primary and a secondary zzot set by the constructor; both tag fields are fixed at their
 * declarations.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzot;

public final class TaggedPair {
    public final zzot primary;
    public final Object primaryTag = "";
    public final zzot secondary;
    public final Object secondaryTag = "";

    public TaggedPair(
            zzot primary,
            Object primaryTag,
            zzot secondary,
            Object secondaryTag) {
        this.primary = primary;
        this.secondary = secondary;
    }
}

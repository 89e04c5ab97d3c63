/*
 * Reverses a zzgyg ordering by calling it with the arguments swapped, so compare(1, 2) returns
 * what the forward ordering gives for (2, 1).
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgyg;

public final class ReverseComparator extends zzgyg implements java.io.Serializable {

    public final zzgyg ordering;

    public ReverseComparator(zzgyg forwardOrder) {
        this.ordering = forwardOrder;
    }

    @Override
    public final int compare(Object a, Object b) {
        return ordering.compare(b, a);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if ((object instanceof ReverseComparator)) {
            ReverseComparator that = (ReverseComparator) object;
            return ordering.equals(that.ordering);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Negating the hash keeps equal reversals equal in hash and sets them apart from the
        // forward ordering, unless that hash is zero.
        return -ordering.hashCode();
    }

    @Override
    public final String toString() {
        return ordering.toString() + ".reverse()";
    }
}

/*
 * Orders iterables element by element using a wrapped comparator, the way a dictionary orders
 * words.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgyg;

import java.io.Serializable;

public final class LexicographicIterableComparator extends zzgyg implements Serializable {

    public final java.util.Comparator comparator;

    public LexicographicIterableComparator(java.util.Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        java.util.Iterator leftIterator = ((Iterable) a).iterator();
        java.util.Iterator rightIterator = ((Iterable) b).iterator();
        // The first unequal pair decides the result. If one side runs out first, it is the
        // smaller: [1,2] is less than [1,2,3], and [1,3] is greater than [1,2,3].
        while (leftIterator.hasNext()) {
            if (!rightIterator.hasNext()) {
                return 1;
            }
            int result = comparator.compare(leftIterator.next(), rightIterator.next());
            if (result != 0) {
                return result;
            }
        }
        if (rightIterator.hasNext()) {
            return -1;
        }
        return 0;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if ((object instanceof LexicographicIterableComparator)) {
            LexicographicIterableComparator that = (LexicographicIterableComparator) object;
            // Equality depends only on the wrapped comparator, which keeps it consistent with
            // hashCode.
            return comparator.equals(that.comparator);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR with a nonzero constant keeps this hash different from the wrapped comparator's own
        // hash.
        return comparator.hashCode() ^ 2075626741;
    }

    @Override
    public final String toString() {
        return comparator.toString() + ".lexicographical()";
    }
}

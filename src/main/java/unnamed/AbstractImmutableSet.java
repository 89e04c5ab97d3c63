/*
 * Gives set subclasses value equality and hashing that follow the java.util.Set contract: equals
 * hands the comparison to the shared helpers instance, and hashCode sums the element hashes. Sets
 * that are equal by this test hold the same elements, so their summed hashes match whatever order
 * they iterate in.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public abstract class AbstractImmutableSet extends BaseCollection implements Set, Computable {

    public static final Helpers helpers = new Helpers(null);

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof Set)) return false;
        return helpers.isSameSet(this, (Set<?>) object);
    }

    @Override
    public int hashCode() {
        return helpers.collectionHashCode(this);
    }

    public final static class Helpers {

        public Helpers(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isSameSet(Set<?> a, Set<?> b) {
            a.getClass();
            b.getClass();
            // Equal sizes plus containsAll are enough because a set holds no duplicates, e.g.
            // {1,2} against {2,1} passes both checks, while the getClass calls above throw
            // NullPointerException on a null argument.
            return (a.size() == b.size() && a.containsAll(b));
        }

        public final int collectionHashCode(Collection<?> collection) {
            collection.getClass();
            int hash = 0;
            for (Object element : collection) {
                hash += (element != null ? element.hashCode() : 0);
            }
            return hash;
        }

        public Helpers() {
        }
    }
}

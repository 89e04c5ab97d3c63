/*
 * Serializable singleton ordering that sorts Comparable values largest first by having the second
 * argument compare itself against the first.
 */
package unnamed;

import java.io.Serializable;

public final class ReverseNaturalOrdering extends OrderingBase implements Serializable
{
    public static final ReverseNaturalOrdering INSTANCE;
    
    /**
     * Deserialization yields the shared INSTANCE, so there is still one instance.
     */
    private Object readResolve() {
        return ReverseNaturalOrdering.INSTANCE;
    }
    
    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareReversed((Comparable)o, (Comparable)o2);
    }
    
    public int compareReversed(final Comparable comparable, final Comparable comparable2) {
        // The first argument is null-checked, and the same reference on both sides gives 0. For
        // example, compare(3, 5) calls 5.compareTo(3), which is positive, so 5 sorts before 3.
        NullChecks.checkNotNull(comparable);
        if (comparable == comparable2) {
            return 0;
        }
        return comparable2.compareTo(comparable);
    }
    
    @Override
    public OrderingBase reverse() {
        // Reversing returns the natural ordering.
        return OrderingBase.natural();
    }
    
    @Override
    public String toString() {
        return "Ordering.natural().reverse()";
    }
    
    static {
        INSTANCE = new ReverseNaturalOrdering();
    }
}

/*
 * Singleton comparator that orders Comparable values by their own compareTo. getClass rejects null
 * on either side with NullPointerException. reversed returns the shared ReverseNaturalComparator.
 */
package unnamed;

import java.util.Comparator;

public final class NaturalComparator implements Comparator {
    public static final NaturalComparator INSTANCE;
    
    public int compareNatural(final Comparable first, final Comparable second) {
        first.getClass();
        second.getClass();
        return first.compareTo(second);
    }
    
    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareNatural((Comparable)o, (Comparable)o2);
    }
    
    @Override
    public final Comparator reversed() {
        return ReverseNaturalComparator.INSTANCE;
    }
    
    static {
        INSTANCE = new NaturalComparator();
    }
}

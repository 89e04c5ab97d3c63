/*
 * Compares two lists of SortableItem by finding each list's maximum with Collections.max and
 * comparing those two maxima with compareWith.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// Orders lists by their largest element.
public final class ListMaxComparator implements Comparator {
    public static final ListMaxComparator INSTANCE;

    static {
        INSTANCE = new ListMaxComparator();
    }

    public final int compare(Object obj, Object obj2) {

        List firstList = (List) obj;
        List secondList = (List) obj2;

        // Collections.max throws NoSuchElementException for an empty list, so both lists must be
        // non-empty and their elements mutually comparable.
        SortableItem firstMax = (SortableItem) Collections.max(firstList);
        SortableItem secondMax = (SortableItem) Collections.max(secondList);

        return firstMax.compareWith(secondMax);
    }
}

/*
 * Returns a new ArrayList of the items for which the predicate is true, in their original order,
 * leaving the input list as it was.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class CollectionFilter {
    public static List filter(List list, ItemPredicate iterator) {
        ArrayList result = new ArrayList();
        for (Object o : list) {
            if (iterator.test(o)) {
                result.add(o);
            }
        }
        return result;
    }
}

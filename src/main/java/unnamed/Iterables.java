/*
 * Static helpers over Iterable that choose a fast path by runtime type: Collections and Lists are
 * used directly, and anything else goes through IteratorSupport. The removal helpers compact
 * RandomAccess lists in place. They fall back to index removal when the list rejects set.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class Iterables {
    public static Object getFirstOrDefault(Iterable iterable, Object defaultValue) {
        return IteratorSupport.getFirstOrDefault(iterable.iterator(), defaultValue);
    }

    public static boolean removeIfSatisfied(Iterable removeFrom, FeedItemFilter predicate) {
        return IteratorSupport.removeIfSatisfied(removeFrom.iterator(), predicate);
    }

    /**
     * A Collection is returned as it is, not copied; any other iterable is drained into a new
     * list.
     */
    public static Collection toCollection(Iterable iterable) {
        if (iterable instanceof Collection) {
            return (Collection) iterable;
        }
        return ListSupport.newList(iterable.iterator());
    }

    public static Object getLast(Iterable iterable) {
        if (iterable instanceof List) {
            List list = (List) iterable;
            if (list.isEmpty()) {
                // Errors.reportEmpty handles an empty list; null is returned only if that call
                // returns normally.
                Errors.reportEmpty();
                return null;
            }
            return getLastElement(list);
        }
        return IteratorSupport.getLast(iterable.iterator());
    }

    public static Object getLastOrDefault(Iterable iterable, Object defaultValue) {
        // An empty Collection returns the default without iterating, and a non-empty List reads
        // its last index directly.
        if (iterable instanceof Collection) {
            if (((Collection) iterable).isEmpty()) {
                return defaultValue;
            }
            if (iterable instanceof List) {
                return getLastElement(ListSupport.asList(iterable));
            }
        }
        return IteratorSupport.getLastOrDefault(iterable.iterator(), defaultValue);
    }

    public static Object getLastElement(List list) {
        // The caller must pass a non-empty list; for an empty one, get(-1) throws
        // IndexOutOfBoundsException.
        return list.get(list.size() - 1);
    }

    public static Object getOnlyElement(Iterable iterable) {
        return IteratorSupport.getOnlyElement(iterable.iterator());
    }

    public static boolean removeMatching(Iterable iterable, FeedItemFilter predicate) {
        // Only RandomAccess lists take the compaction path, because it reads and writes by index.
        // On that path the predicate is also checked for null first.
        if ((iterable instanceof RandomAccess) && (iterable instanceof List)) {
            return removeMatchingFromList((List) iterable, (FeedItemFilter) Checks.notNull(predicate));
        }
        return IteratorSupport.removeMatching(iterable.iterator(), predicate);
    }

    /**
     * Two-pointer compaction: kept elements are copied down from index from to index to, then the
     * tail is cleared in one call. For [a, X, b, X] with X matching, b moves to index 1, indices 2
     * and 3 are cleared, and the method returns true.
     */
    public static boolean removeMatchingFromList(List list, FeedItemFilter predicate) {
        int to = 0;
        int from = 0;
        while (from < list.size()) {
            Object element = list.get(from);
            if (!predicate.apply(element)) {
                if (from > to) {
                    try {
                        list.set(to, element);
                    } catch (IllegalArgumentException e) {
                        removeMatchingRange(list, predicate, to, from);
                        return true;
                    } catch (UnsupportedOperationException e2) {
                        removeMatchingRange(list, predicate, to, from);
                        return true;
                    }
                }
                to++;
            }
            from++;
        }
        list.subList(to, list.size()).clear();
        return from != to;
    }

    /**
     * At the call site, from is the compacted length and to is the read position. Matching
     * elements after to are removed from the end backwards, so the indices still to be visited do
     * not move. Then slots from to to-1 are removed. For example, [a, X, b] failing to set b gives
     * from 1 and to 2, so X is removed, leaving [a, b].
     */
    public static void removeMatchingRange(List list, FeedItemFilter predicate, int from, int to) {
        for (int i = list.size() - 1; i > to; i--) {
            if (predicate.apply(list.get(i))) {
                list.remove(i);
            }
        }
        for (int i2 = to - 1; i2 >= from; i2--) {
            list.remove(i2);
        }
    }

    public static Object[] toObjectArray(Iterable iterable) {
        return toCollection(iterable).toArray();
    }

}

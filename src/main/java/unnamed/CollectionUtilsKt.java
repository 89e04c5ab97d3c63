/*
 * Helpers that change collections in place: bulk add, removal or retention by predicate, and
 * taking the first or last element off a list. Predicate removal has two paths. Any iterable goes
 * through its iterator's remove. A random-access list is compacted in place, with kept elements
 * shifted forward and the tail trimmed afterwards. Most entry points call getClass() on their
 * arguments, so a null argument fails at once with NullPointerException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public abstract class CollectionUtilsKt extends CollectionUtilsBaseKt {
    public static boolean addAllFrom(Collection collection, Iterable iterable) {
        collection.getClass();
        iterable.getClass();
        // A Collection argument goes through one addAll call. Any other iterable is added element
        // by element, and the result is true if at least one add changed the collection.
        if (iterable instanceof Collection) {
            return collection.addAll((Collection) iterable);
        }
        Iterator it = iterable.iterator();
        boolean z = false;
        while (it.hasNext()) {
            if (collection.add(it.next())) {
                z = true;
            }
        }
        return z;
    }

    public static boolean addAllArray(Collection collection, Object[] objArr) {
        collection.getClass();
        objArr.getClass();
        return collection.addAll(ByteUtils.asList(objArr));
    }

    public static final Collection asCollection(Iterable iterable) {
        iterable.getClass();
        if (iterable instanceof Collection) {
            return (Collection) iterable;
        }
        return IterableConversions.toList(iterable);
    }

    /**
     * Removes each element whose predicate result equals z. So z=true removes matches and z=false
     * keeps only matches. The iterator must support remove.
     */
    public static final boolean removeWhenPredicateEquals(Iterable iterable, UnaryFunction function1, boolean z) {
        Iterator it = iterable.iterator();
        boolean z2 = false;
        while (it.hasNext()) {
            if (((Boolean) function1.invoke(it.next())).booleanValue() == z) {
                it.remove();
                z2 = true;
            }
        }
        return z2;
    }

    public static final boolean removeWhenPredicateEqualsInList(List list, UnaryFunction function1, boolean z) {
        // A list without RandomAccess is handed to the iterator path through ListCopier.asMutable.
        if (!(list instanceof RandomAccess)) {
            list.getClass();
            return removeWhenPredicateEquals(ListCopier.asMutable(list), function1, z);
        }
        int iP2 = EmptyLists.lastIndex(list);
        int i3 = 0;
        // When iP2 is negative the loop is skipped and i3 stays 0.
        if (iP2 >= 0) {
            // i4 reads every index and i5 is the next write slot. Elements whose predicate result
            // differs from z are kept and copied down to i5. Example: [a,b,c] with b removed
            // becomes [a,c,c] and i3 ends at 2.
            int i4 = 0;
            int i5 = 0;
            while (true) {
                Object obj = list.get(i4);
                if (((Boolean) function1.invoke(obj)).booleanValue() != z) {
                    if (i5 != i4) {
                        list.set(i5, obj);
                    }
                    i5++;
                }
                if (i4 == iP2) {
                    i3 = i5;
                    break;
                }
                i4++;
            }
        }
        // If nothing was removed, i3 equals the size and the list is untouched.
        if (i3 >= list.size()) {
            return false;
        }
        int iP = EmptyLists.lastIndex(list);
        if (i3 > iP) {
            return true;
        }
        // Removes from the last index down to i3, so each remove only drops the tail. In the
        // example, index 2 goes and [a,c] remains.
        while (true) {
            list.remove(iP);
            if (iP == i3) {
                return true;
            }
            iP--;
        }
    }

    public static boolean removeMatching(Iterable iterable, UnaryFunction function1) {
        iterable.getClass();
        function1.getClass();
        return removeWhenPredicateEquals(iterable, function1, true);
    }

    public static boolean removeMatchingInList(List list, UnaryFunction function1) {
        list.getClass();
        function1.getClass();
        return removeWhenPredicateEqualsInList(list, function1, true);
    }

    public static Object removeFirstOrThrow(List list) {
        list.getClass();
        // An empty list goes to ElementErrors.raise with "List is empty.". The OrNull variants
        // return null instead.
        if (list.isEmpty()) {
            ElementErrors.raise("List is empty.");
        } else {
            return list.remove(0);
        }
        return null;
    }

    public static Object removeFirstOrNull(List list) {
        list.getClass();
        if (list.isEmpty()) {
            return null;
        }
        return list.remove(0);
    }

    public static Object removeLastOrThrow(List list) {
        list.getClass();
        if (list.isEmpty()) {
            ElementErrors.raise("List is empty.");
        } else {
            return list.remove(EmptyLists.lastIndex(list));
        }
        return null;
    }

    public static Object removeLastOrNull(List list) {
        list.getClass();
        if (list.isEmpty()) {
            return null;
        }
        return list.remove(EmptyLists.lastIndex(list));
    }

    public static boolean retainMatching(Iterable iterable, UnaryFunction function1) {
        iterable.getClass();
        function1.getClass();
        return removeWhenPredicateEquals(iterable, function1, false);
    }

    public static final boolean retainAllFrom(Collection collection, Iterable iterable) {
        collection.getClass();
        iterable.getClass();
        // asCollection first turns a non-Collection iterable into a list, so that retainAll can
        // take it.
        return collection.retainAll(asCollection(iterable));
    }
}

/*
 * Set of exactly one non-null element, with contains, hashCode, iteration and toString all taken
 * from that element. g wraps the element with zzgwm.o, and k copies it into an array at a given
 * offset.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgwm;
import com.google.android.gms.internal.ads.zzgww;
import com.google.android.gms.internal.ads.zzgza;

import java.util.Iterator;

/**
 * Implementation of {@link zzgww} with exactly one element.
 *
 */
public final class SingletonImmutableSet extends zzgww {
    public final transient Object element;

    public SingletonImmutableSet(Object obj) {
        // getClass() throws on null, so element is never null.
        obj.getClass();
        this.element = obj;
    }

    @Override
    public final zzgza c_4() {
        return new SingleElementIterator(element);
    }

    @Override
    public final boolean contains(Object target) {
        return element.equals(target);
    }

    @Override
    public final zzgwm g() {
        return zzgwm.o(element);
    }

    @Override
    public final boolean h() {
        return false;
    }

    @Override
    public final int hashCode() {
        // A set's hash is the sum of its elements' hashes, which for one element is just that
        // element's hash.
        return element.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return new SingleElementIterator(element);
    }

    @Override
    public final int k(Object[] objArr, int i) {
        // Writes at offset i and returns the next free offset; e.g. i = 3 fills slot 3 and returns
        // 4.
        objArr[i] = element;
        return i + 1;
    }


    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        String obj = element.toString();
        // Capacity is the text length plus two brackets; e.g. element abc gives [abc], 5
        // characters.
        int length = String.valueOf(obj).length();
        StringBuilder sb = new StringBuilder(length + 2);
        sb.append("[");
        sb.append(obj);
        sb.append("]");
        return sb.toString();
    }
}

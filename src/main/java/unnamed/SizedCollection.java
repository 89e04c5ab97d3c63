/*
 * Abstract Set base whose final size() always returns count(), so subclasses define their size by
 * implementing count.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedCollection extends AbstractSet implements Set, Sized {
    public abstract int count();

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final int size() {
        return count();
    }
}

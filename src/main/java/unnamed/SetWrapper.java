/*
 * Wraps a Set behind an abstract values() accessor; the of factory builds a SimpleSetWrapper.
 */
package unnamed;

import java.util.Set;

public abstract class SetWrapper {
    public static <T> SetWrapper of(Set<T> set) {
        return new SimpleSetWrapper(set);
    }

    public abstract Set values();
}

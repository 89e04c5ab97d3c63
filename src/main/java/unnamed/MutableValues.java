/*
 * Reads the current value out of a commons-lang Mutable.
 */
package unnamed;

import org.apache.commons.lang3.mutable.Mutable;

public abstract class MutableValues {
    public static Object unwrap(Mutable mutable) {
        return mutable.getValue();
    }
}

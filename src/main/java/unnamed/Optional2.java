/*
 * Abstract optional value: absent() returns AbsentOptional.instance(), and of() wraps a reference
 * that has passed Checks.checkNotNull in a PresentOptional.
 */
package unnamed;

import java.io.Serializable;

public abstract class Optional2 implements Serializable {
    public static Optional2 absent() {
        return AbsentOptional.instance();
    }

    public static Optional2 of(Object reference) {
        return new PresentOptional(Checks.checkNotNull(reference));
    }

    public abstract Object get();

    public abstract boolean isPresent();
}

/*
 * Static helpers that read and write an AtomicReference's value by delegating straight to its get
 * and set.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AtomicReferenceUtil {

    public static final Object getValue(AtomicReference atomicReference) {

        return atomicReference.get();
    }

    public static final void setValue(AtomicReference atomicReference, Object value) {

        atomicReference.set(value);
    }
}

/*
 * Gives callers one static method that throws an unchecked ConcurrentModificationException with no
 * message.
 */
package unnamed;

import java.util.ConcurrentModificationException;

/**
 * Throws a {@link ConcurrentModificationException}.
 */
public final class ConcurrentModificationHelper {
    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }
}

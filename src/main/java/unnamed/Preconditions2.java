/*
 * Null checks and a null-tolerant equality, as small static helpers.
 */
package unnamed;

import java.util.Objects;

public final class Preconditions2 {

    private Preconditions2() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            // A null message becomes the text "null" through String.valueOf.
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    public static <T> T requireValue(T value) {
        return checkNotNull(value);
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls count as equal; otherwise the result is a.equals(b).
        return Objects.equals(a, b);
    }
}

/*
 * Always throws IllegalStateException with the pattern formatted by String.format using the given
 * arguments.
 */
package unnamed;

public final class FormatPreconditions {
    public static void throwIllegalState(final String s, final Object[] array) {
        throw new IllegalStateException(String.format(s, array));
    }
}

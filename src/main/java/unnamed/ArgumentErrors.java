/*
 * Always throws an IllegalArgumentException whose message is templateBeginning, then the three
 * arguments, then templateEnd cast to a char, so it never returns normally.
 */
package unnamed;

public final class ArgumentErrors {

    public static void throwFormattedError(String templateBeginning, Object arg1, Object arg2, Object arg3, int templateEnd) {
        throw new IllegalArgumentException(
                new StringBuilder(templateBeginning)
                        .append(arg1)
                        .append(arg2)
                        .append(arg3)
                        .append((char) templateEnd)
                        .toString()
        );
    }

}

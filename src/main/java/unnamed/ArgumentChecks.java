/*
 * Always throws IllegalArgumentException whose message is the given text followed by the value,
 * e.g. "size: " and 5 give "size: 5".
 */
package unnamed;

public final class ArgumentChecks {

    public static void throwIllegalArgument(String message, int value) {
        StringBuilder sb = new StringBuilder(message);
        sb.append(value);
        throw new IllegalArgumentException(sb.toString());
    }

}

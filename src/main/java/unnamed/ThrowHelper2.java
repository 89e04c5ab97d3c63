package unnamed;

public final class ThrowHelper2 {
    /**
     * Always throws an <code>IllegalArgumentException</code> whose message is the given text followed by the value.
     *
     * @param errorMsg the error message
     * @param arg the argument
     */
    public static void throwWithValue(String errorMsg, long arg) {
        // The value is appended with no separator. For example, "size: " and 5 give "size: 5".
        final StringBuilder sb = new StringBuilder(errorMsg);
        sb.append(arg);
        throw new IllegalArgumentException(sb.toString());
    }
}

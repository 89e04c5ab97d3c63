package unnamed;

public final class ArgumentFailer {

    /**
     * Throws an {@link IllegalArgumentException} whose message joins both values.
     * @param errorMessage First part of the message
     * @param errorMessageArg Value appended to the message
     */
    public static void throwIllegalArgument(Object errorMessage, Object errorMessageArg) {
        // Always throws; null values append as "null", e.g. "size " and 3 give "size 3".
        throw new IllegalArgumentException((new StringBuilder()).append(errorMessage).append(errorMessageArg).toString());
    }
}

package unnamed;

public final class ErrorsKt {
    /**
     * Always throws IllegalStateException and never returns normally.
     */
    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

}

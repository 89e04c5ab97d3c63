package unnamed;

/**
 * Fails the current step of a stream with the given message.
 */
public final class ErrorThrower {

    private ErrorThrower() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}

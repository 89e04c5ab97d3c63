package unnamed;

/**
 * Helper for no-op methods.
 */
public abstract class NoOpHelper {
    /**
     * Does nothing; usable wherever an empty static method is needed.
     */
    public static void noOp() {
    }
}

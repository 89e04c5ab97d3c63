package unnamed;

public abstract class Checks {

    /**
     * What happens on false is decided by ErrorReporter4.check.
     */
    public static void checkArgument(boolean b) {
        com.google.common.base.Preconditions.checkArgument(b);
    }

    /**
     * A state that the code never expects: reported as a failed check.
     */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}

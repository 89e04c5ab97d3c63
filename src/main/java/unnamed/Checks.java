package unnamed;

public abstract class Checks {

    /**
     * What happens on false is decided by ErrorReporter4.check.
     */
    public static void checkArgument(boolean b) {
        ErrorReporter4.check(b);
    }
}

package unnamed;

public final class Assertions {

    private Assertions() {
    }

    /**
     * Reports that code meant to be unreachable ran; the caller carries on.
     */
    public static void unreachable() {
        ErrorReporter.report("Unreachable code.");
    }

    /**
     * Reports a broken expectation; the caller carries on.
     */
    public static void fail(String message) {
        ErrorReporter.report(message);
    }
}

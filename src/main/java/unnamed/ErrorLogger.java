package unnamed;

public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void logError(String message) {
        Log2.logError(message);
    }

    public static void log(String message) {
        logError(message);
    }
}

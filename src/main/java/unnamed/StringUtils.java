package unnamed;

import java.util.Locale;

public abstract class StringUtils {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static String nullIfEmpty(String string) {
        return isNullOrEmpty(string) ? null : string;
    }

    public static String emptyIfNull(String string) {
        return (string == null) ? "" : string;
    }

    /**
     * Formats the value with four significant digits in the root locale.
     *
     * @param value to be converted
     * @return locale independent string of a double value
     */
    public static String formatDouble(double value) {
        // Four significant digits with '.' as separator on every locale: 0.5 gives "0.5000",
        // 12345.0 gives "1.235e+04".
        return String.format(Locale.ROOT, "%.4g", value);
    }

    public static final class NoOp implements StringFactory {
        public NoOp() {}
    }

    /**
     * Built once when the class is initialized and shared by all callers.
     */
    public static final StringFactory DEFAULT_INSTANCE = createDefault();

    public static StringFactory createDefault() {
        return new NoOp();
    }
}

package unnamed;

/**
 * Text of media descriptions and metadata as strings.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** The value, or the fallback's text when the value is null. */
    public static String stringOrFallback(String value, CharSequence fallback) {
        return value != null ? value : stringOrNull(fallback);
    }

    /** The value's text, or the given default when the value is null. */
    public static String stringOrDefault(Object value, String defaultValue) {
        return value != null ? value.toString() : defaultValue;
    }

    public static String stringOrNull(Object value) {
        return stringOrDefault(value, null);
    }

    /** As String.valueOf: a null value gives "null". */
    public static String stringOf(Object value) {
        return String.valueOf(value);
    }
}

/*
 * Null-check helpers. checkNotNull reports through Errors.fail using the type's canonical name,
 * and the two message variants report through ErrorLogger and return null. requireNonNullValue
 * throws NullPointerException through getClass.
 */
package unnamed;

public abstract class NullChecks2 {

    public static void checkNotNull(Object value, Class type) {
        if (value != null) {
            return;
        } else {
            // The canonical name and " must be set" are passed as two separate arguments, e.g.
            // "java.lang.String" and " must be set".
            Errors.fail(type.getCanonicalName(), " must be set");
        }
    }

    public static Object requireNonNullValue(Object value) {
        value.getClass();
        return value;
    }

    public static Object checkNotNullWithMessage(Object value, String message) {
        if (value != null) {
            return value;
        } else {
            ErrorLogger.report(message);
            return null;
        }
    }

    public static Object checkNotNullProvided(Object value) {
        if (value != null) {
            return value;
        } else {
            ErrorLogger.report("Cannot return null from a non-@Nullable @Provides method");
            return null;
        }
    }
}

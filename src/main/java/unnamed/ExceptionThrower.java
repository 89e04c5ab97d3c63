/*
 * Always throws ErrorTypes.FailureException with the message followed by the three values; for
 * example, "x", 1, null and 'c' give "x1nullc".
 */
package unnamed;

public final class ExceptionThrower
{
    public static void throwWith(String message, Object value, Object value2, Object value3)
    {
        StringBuilder builder = new StringBuilder(message);
        builder.append(value);
        builder.append(value2);
        builder.append(value3);
        throw new ErrorTypes.FailureException(builder.toString());
    }
}

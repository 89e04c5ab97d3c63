/*
 * Appends one value to the caller's builder, which stays modified, and throws
 * IllegalStateException with the resulting text.
 */
package unnamed;

public final class IllegalStateThrower
{
    public static void throwWith(StringBuilder builder, Object value)
    {
        builder.append(value);
        String message = builder.toString();
        throw new IllegalStateException(message);
    }
}

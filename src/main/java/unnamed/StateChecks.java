/*
 * Joins the message and four values in order into one string and always throws
 * IllegalStateException with it. A null value is appended as "null".
 */
package unnamed;

public final class StateChecks {
    public static void throwIllegalState(
            String message,
            Object arg1,
            Object msg1,
            Object arg2,
            Object msg2
    ) {
        throw new IllegalStateException(
                new StringBuilder(message)
                        .append(arg1)
                        .append(msg1)
                        .append(arg2)
                        .append(msg2)
                        .toString()
        );
    }

}

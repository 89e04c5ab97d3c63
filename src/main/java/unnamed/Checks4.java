/*
 * Builds a message from its arguments and throws IllegalArgumentException with it, so the method
 * never returns normally.
 */
package unnamed;

public final class Checks4 {
    
    public static void throwIllegalArgument(
            int sdkInt,
            Object errrorMessage,
            int maximumLength,
            Object dateToStringString,
            int arraySIze) {
        // The int given to the StringBuilder constructor sets its initial capacity, so sdkInt
        // never appears in the message text.
        throw new IllegalArgumentException(
                new StringBuilder(sdkInt)
                        .append(errrorMessage)
                        .append(maximumLength)
                        .append(dateToStringString)
                        .append(arraySIze)
                        .toString()
        );
    }
}

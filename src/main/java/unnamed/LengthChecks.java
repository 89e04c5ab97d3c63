/*
 * checkLength throws IllegalArgumentException on every call, whatever values it gets.
 */
package unnamed;

public final class LengthChecks {
    public static void checkLength(int length, int miniLength) {
        throw new IllegalArgumentException("Length too large: " + length + miniLength);
    }
}

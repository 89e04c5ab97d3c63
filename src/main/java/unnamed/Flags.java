/*
 * Feature switch whose isEnabled returns true on every call.
 */
package unnamed;

public abstract class Flags {
    public static boolean isEnabled() {
        return true;
    }
}

/*
 * isEnabled takes no input and unconditionally returns true.
 */
package unnamed;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}

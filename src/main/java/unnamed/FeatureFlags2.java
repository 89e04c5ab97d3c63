package unnamed;

/**
 * Global mutable flag, false until assigned, read through isEnabled.
 */
public abstract class FeatureFlags2 {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}

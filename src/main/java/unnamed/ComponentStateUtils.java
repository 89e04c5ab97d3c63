package unnamed;

public final class ComponentStateUtils {

    private ComponentStateUtils() {
    }

    /**
     * A component counts as on only while it is available and switched on.
     */
    public static boolean isEnabled(Toggleable toggleable) {
        return toggleable.isAvailable() && toggleable.isEnabled();
    }
}

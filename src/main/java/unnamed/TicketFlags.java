package unnamed;

/**
 * The remote switch of the in-app ticket flow, read from the app's feature flags (remote config);
 * while the config doesn't turn it on, tickets open as web links.
 */
public final class TicketFlags {
    private TicketFlags() {
    }

    public static boolean isEnabled() {
        return Analytics.getInstance().getFeatureFlags().containsKey("in_app_checkout");
    }
}

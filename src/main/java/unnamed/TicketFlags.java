package unnamed;

/**
 * The remote switch of the in-app ticket flow; it keeps its shipped value (off), so tickets open
 * as web links.
 */
public final class TicketFlags {
    private TicketFlags() {
    }

    public static boolean isEnabled() {
        return false;
    }
}

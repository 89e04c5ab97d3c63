package unnamed;

/**
 * The delivery service levels whose tickets come as e-tickets (to the phone or to print), not by
 * mail or at the box office.
 */
public final class ETicketServiceLevels {

    public static final String[] SERVICE_LEVELS = {"mobile", "eticket", "print_at_home"};

    private ETicketServiceLevels() {
    }
}

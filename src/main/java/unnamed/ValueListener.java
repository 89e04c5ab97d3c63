package unnamed;

/**
 * Receives one value from a row (a rating, an RSVP status).
 */
public interface ValueListener {
    void onValue(Object value);
}

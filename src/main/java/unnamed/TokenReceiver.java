package unnamed;

/**
 * Receives an access token, or null when there is none.
 */
public interface TokenReceiver {
    void receive(String token);
}

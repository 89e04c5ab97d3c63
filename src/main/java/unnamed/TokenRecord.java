/*
 * Immutable value holding a token string, an enabled flag and an expiry time.
 */
package unnamed;

public final class TokenRecord {
    public final long expiresAt;
    public final String token;
    public final boolean enabled;

    public TokenRecord(String token, boolean enabled, long expiresAt) {
        this.token = token;
        this.enabled = enabled;
        this.expiresAt = expiresAt;
    }
}

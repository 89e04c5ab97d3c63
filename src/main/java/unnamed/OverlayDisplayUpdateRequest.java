/*
 * An immutable pair of session token and app id with value-based equals, hashCode and toString;
 * a() and b() return the two fields.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgry;

/**
 * Overlay display update request holding a session token and an app id.
 */
public final class OverlayDisplayUpdateRequest extends zzgry {
    public final String sessionToken;
    public final String appId;

    /**
     * @param sessionToken the session token
     * @param appId        the app id
     * @param unused       not read
     */
    public OverlayDisplayUpdateRequest(String sessionToken, String appId, byte[] unused) {
        this.sessionToken = sessionToken;
        this.appId = appId;
    }

    /**
     * The session token.
     */
    public final String a() {
        return this.sessionToken;
    }

    /**
     * The app id.
     */
    public final String b() {
        return this.appId;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            // Accepts any zzgry, not only this class, and compares through a() and b(); a null
            // field matches only null.
            if (obj instanceof zzgry) {
                zzgry other = (zzgry) obj;
                String token = this.sessionToken;
                if (token == null ? other.a() == null : token.equals(other.a())) {
                    String id = this.appId;
                    if (id == null) {
                        if (other.b() == null) {
                            return true;
                        }
                    } else if (id.equals(other.b())) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public final int hashCode() {
        String token = this.sessionToken;
        int hash = token == null ? 0 : token.hashCode();
        int idHash = 0;
        // int arithmetic wraps: with both fields null, (0 ^ 1000003) * 1000003 overflows to
        // -721379959, which is then XORed with 0.
        hash = (hash ^ 1000003) * 1000003;
        String id = this.appId;
        if (id != null) {
            idHash = id.hashCode();
        }

        return hash ^ idHash;
    }

    public final String toString() {
        String token = this.sessionToken;
        String id = this.appId;
        // String.valueOf gives "null" for a null field, as append does. The 49 plus 1 covers the
        // 50 fixed characters, so token "abc" and id "x" size the buffer at 54, exactly the output
        // length.
        int capacity = String.valueOf(token).length() + 49 + String.valueOf(id).length();
        StringBuilder builder = (new StringBuilder(capacity + 1)).append("OverlayDisplayUpdateRequest{");
        builder = builder.append("sessionToken=");
        builder = builder.append(token);
        builder = builder.append(", ");
        builder = builder.append("appId=");
        builder = builder.append(id);
        builder = builder.append("}");
        return builder.toString();
    }
}

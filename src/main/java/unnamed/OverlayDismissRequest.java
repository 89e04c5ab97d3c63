/*
 * Value object for a dismiss request identified by a session token and an app id, either of which
 * may be null. equals accepts any zzgqy whose a() and b() values match, so comparison goes by
 * these two values and not by class. hashCode mixes the same two strings. The metadata bytes
 * passed to the constructor are not stored.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgqy;

public final class OverlayDismissRequest extends zzgqy {
    public final String sessionToken;

    public final String appId;

    public OverlayDismissRequest(String sessionToken, String appId, byte[] metadata) {
        this.sessionToken = sessionToken;
        this.appId = appId;
    }

    @Override
    public final String a() {
        return this.sessionToken;
    }

    @Override
    public final String b() {
        return this.appId;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof zzgqy) {
            zzgqy other = (zzgqy) o;
            String sessionToken = this.sessionToken;
            if (sessionToken == null ? other.a() == null : sessionToken.equals(other.a())) {
                String appId = this.appId;
                if (appId == null ? other.b() == null : appId.equals(other.b())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String sessionToken = this.sessionToken;
        int hash = sessionToken == null ? 0 : sessionToken.hashCode();
        String appId = this.appId;
        // A null field hashes as 0; the token hash is xored with a constant and multiplied by
        // 1000003 before the app id hash is xored in.
        return (hash ^ 0xf4243) * 1000003 ^ (appId != null ? appId.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String sessionToken = this.sessionToken;
        int length = String.valueOf(sessionToken).length();
        String appId = this.appId;
        // Sizes the builder from both string lengths plus room for the fixed label text; a null
        // field counts as the four characters of "null".
        int capacity = length + 50 + String.valueOf(appId).length();
        return new StringBuilder(capacity + 1).append("OverlayDisplayDismissRequest{sessionToken=").append(sessionToken)
                .append(", appId=").append(appId).append("}").toString();
    }
}

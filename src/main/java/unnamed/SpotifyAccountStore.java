/*
 * Keeps the linked Spotify account as separate preference keys that all start with "spotify_".
 * Whether an account is linked depends only on its refresh token. updateSpotifyAccount merges an
 * id and refresh token from the API into these keys, and getAuthInfo builds the same three-field
 * value back from them. clearAccount removes every account key but leaves the spotify_enabled
 * switch, so unlinking does not turn the music scan off.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo;

/**
 * The linked Spotify account: its profile and its tokens.
 */
public class SpotifyAccountStore extends PreferenceStore {

    public SpotifyAccountStore(Context context) {
        super(context);
    }

    public boolean isLinked() {
        // Only the refresh token counts: an id or display name stored without a refresh token
        // still reads as not linked.
        return getRefreshToken() != null;
    }

    public boolean hasValue() {
        return isLinked();
    }

    /** Whether the music scan reads this account; on until switched off. */
    public boolean isEnabled() {
        return getBoolean("spotify_enabled", true);
    }

    /**
     * These are the nine account keys; spotify_enabled is left out, so the user's on or off choice
     * survives an unlink.
     */
    public void clearAccount() {
        for (String key : new String[]{"spotify_id", "spotify_display_name", "spotify_email", "spotify_image_url",
                "spotify_premium", "spotify_access_token", "spotify_refresh_token", "spotify_expires_in", "spotify_scopes"}) {
            remove(key);
        }
    }

    public String getId() {
        return getString("spotify_id");
    }

    public void setId(String id) {
        putString("spotify_id", id);
    }

    public String getDisplayName() {
        return getString("spotify_display_name");
    }

    public void setDisplayName(String displayName) {
        putString("spotify_display_name", displayName);
    }

    public String getEmail() {
        return getString("spotify_email");
    }

    public void setEmail(String email) {
        putString("spotify_email", email);
    }

    public String getProfileImageUrl() {
        return getString("spotify_image_url");
    }

    /**
     * Writes the same key that getProfileImageUrl reads, although the two methods have different
     * names.
     */
    public void setImageUrl(String imageUrl) {
        putString("spotify_image_url", imageUrl);
    }

    public boolean isPremium() {
        return getBoolean("spotify_premium");
    }

    public void setPremium(boolean premium) {
        putBoolean("spotify_premium", premium);
    }

    public String getAccessToken() {
        return getString("spotify_access_token");
    }

    public void setAccessToken(String accessToken) {
        putString("spotify_access_token", accessToken);
    }

    public String getRefreshToken() {
        return getString("spotify_refresh_token");
    }

    public void setRefreshToken(String refreshToken) {
        putString("spotify_refresh_token", refreshToken);
    }

    public void setExpiresIn(long expiresInSeconds) {
        putLong("spotify_expires_in", expiresInSeconds);
    }

    public long getExpiresIn() {
        return getLong("spotify_expires_in");
    }

    public String getScopes() {
        return getString("spotify_scopes");
    }

    public void setScopes(String scopes) {
        putString("spotify_scopes", scopes);
    }

    /**
     * Stores the account that a synced-accounts response names. True when it is another account
     * than the stored one (so its profile is to be fetched); a missing id or refresh token clears
     * the link.
     */
    public boolean updateSpotifyAccount(SpotifyAccountAuthInfo info) {
        // An id without a refresh token, or the reverse, cannot be a link, so the whole stored
        // account is cleared rather than half updated.
        if (info.getId() == null || info.getRefreshToken() == null) {
            clearAccount();
            return false;
        }
        // Example: the stored id is "a" with refresh token "r1", and the response gives "a" with
        // "r2". The ids match but the tokens differ, so changed is true.
        boolean changed = !info.getId().equals(getId()) || !info.getRefreshToken().equals(getRefreshToken());
        if (changed) {
            // The access token and its expiry were issued for the old link, so they are dropped
            // rather than kept with the new id and refresh token.
            remove("spotify_access_token");
            remove("spotify_expires_in");
        }
        setId(info.getId());
        setRefreshToken(info.getRefreshToken());
        // A missing display name keeps the stored one. Email, image, premium and scopes are never
        // touched here.
        if (info.getDisplayName() != null) {
            setDisplayName(info.getDisplayName());
        }
        return changed;
    }

    /**
     * What the API needs to keep the link: null when no account is linked.
     */
    public SpotifyAccountAuthInfo getAuthInfo() {
        return isLinked() ? new SpotifyAccountAuthInfo(getId(), getRefreshToken(), getDisplayName()) : null;
    }
}

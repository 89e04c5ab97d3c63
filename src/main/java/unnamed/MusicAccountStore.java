package unnamed;

import android.content.Context;

/**
 * A linked music source that the scan reads (Facebook, YouTube, Deezer, Amazon Music, Instagram):
 * its token, account name and user id, and whether its scan is switched on. Keys are the source's
 * name followed by "_token", "_name", "_avatar", "_user_id" and "_enabled".
 */
public class MusicAccountStore extends PreferenceStore {
    private final String source;

    public MusicAccountStore(Context context, String source) {
        super(context);
        this.source = source;
    }

    /** Linked: a token or an account name is stored. */
    public boolean hasValue() {
        return getToken() != null || getAccountName() != null;
    }

    public boolean isConnected() {
        return hasValue();
    }

    public boolean isLinked() {
        return hasValue();
    }

    /** Whether the scan reads this source; on until switched off. */
    public boolean isEnabled() {
        return getBoolean(source + "_enabled", true);
    }

    public void setEnabled(boolean enabled) {
        putBoolean(source + "_enabled", enabled);
    }

    public String getToken() {
        return getString(source + "_token");
    }

    public String getAccessToken() {
        return getToken();
    }

    public void setToken(String token) {
        putString(source + "_token", token);
    }

    public String getAccountName() {
        return getString(source + "_name");
    }

    public void setAccountName(String name) {
        putString(source + "_name", name);
    }

    public String getAvatarUrl() {
        return getString(source + "_avatar");
    }

    public void setAvatarUrl(String url) {
        putString(source + "_avatar", url);
    }

    public String getDisplayName() {
        return getAccountName();
    }

    public void setUsername(String username) {
        setAccountName(username);
    }

    public String getImageUrl() {
        return getAvatarUrl();
    }

    public String getUserId() {
        return getString(source + "_user_id");
    }

    public void setUserId(String userId) {
        putString(source + "_user_id", userId);
    }

    public void clearAccount() {
        remove(source + "_token");
        remove(source + "_name");
        remove(source + "_avatar");
        remove(source + "_user_id");
    }

    public void clear() {
        clearAccount();
    }
}

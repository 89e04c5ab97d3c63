package unnamed;

import android.content.Context;

import com.elvavik.library.core.model.v3.accounts.LastfmAccountInfo;

/**
 * The linked Last.fm account: its user name and profile image.
 */
public class LastFmAccountStore extends PreferenceStore {

    private static final String KEY_USERNAME = "lastfm_username";
    private static final String KEY_IMAGE_URL = "lastfm_image_url";

    public LastFmAccountStore(Context context) {
        super(context);
    }

    public boolean isLinked() {
        return getLastFmUsername() != null;
    }

    public void clearAccount() {
        remove(KEY_USERNAME);
        remove(KEY_IMAGE_URL);
    }

    public boolean hasValue() {
        return isLinked();
    }

    /** Whether the music scan reads this account; on until switched off. */
    public boolean isEnabled() {
        return getBoolean("lastfm_enabled", true);
    }

    public String getUsername() {
        return getLastFmUsername();
    }

    public String getLastFmUsername() {
        return getString(KEY_USERNAME);
    }

    public void setLastFmUsername(String username) {
        putString(KEY_USERNAME, username);
    }

    public String getDisplayName() {
        return getLastFmUsername();
    }

    public String getProfileImageUrl() {
        return getString(KEY_IMAGE_URL);
    }

    public void setLastFmImageUrl(String imageUrl) {
        putString(KEY_IMAGE_URL, imageUrl);
    }

    /**
     * Stores the account that a synced-accounts response names. True when the user name changed,
     * so the profile is to be fetched again; a missing name clears the link.
     */
    public boolean updateLastFmAccount(LastfmAccountInfo info) {
        if (info.getUsername() == null || info.getUsername().isEmpty()) {
            clearAccount();
            return false;
        }
        if (info.getUsername().equals(getLastFmUsername())) {
            return false;
        }
        clearAccount();
        setLastFmUsername(info.getUsername());
        return true;
    }
}

/*
 * Keeps the linked account in preferences through PreferenceStore: setGoogleMusicAccount writes
 * both values, and the account counts as linked once a user name is stored.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.core.model.v3.accounts.GoogleMusicAccountInfo;

/**
 * The linked Google Music account: its user name and auth cookie.
 */
public class GoogleMusicAccountStore extends PreferenceStore {

    private static final String KEY_USERNAME = "google_music_username";
    private static final String KEY_AUTH = "google_music_auth";

    public GoogleMusicAccountStore(Context context) {
        super(context);
    }

    public boolean isLinked() {
        // Only the stored user name decides; the auth cookie plays no part in this check.
        return getString(KEY_USERNAME) != null;
    }

    public String getAccountName() {
        return getString(KEY_USERNAME);
    }

    public void setGoogleMusicAccount(GoogleMusicAccountInfo info) {
        putString(KEY_USERNAME, info.getUsername());
        putString(KEY_AUTH, info.getAuthCookie());
    }
}

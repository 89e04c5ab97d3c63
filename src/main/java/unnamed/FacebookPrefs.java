/*
 * Keeps the Facebook user id and access token under two fixed keys of the PreferenceStore it
 * extends, with a getter and a setter for each.
 */
package unnamed;

import android.content.Context;

/**
 * The Facebook account that the user signed in with: its user id and access token.
 */
public class FacebookPrefs extends PreferenceStore {

    private static final String KEY_USER_ID = "facebook_user_id";
    private static final String KEY_ACCESS_TOKEN = "facebook_access_token";

    public FacebookPrefs(Context context) {
        super(context);
    }

    public String getUserId() {
        return getString(KEY_USER_ID);
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    public String getAccessToken() {
        return getString(KEY_ACCESS_TOKEN);
    }

    public void setAccessToken(String accessToken) {
        putString(KEY_ACCESS_TOKEN, accessToken);
    }

    /**
     * Removes both keys, so neither the id nor the token is left behind.
     */
    public void clear() {
        remove(KEY_USER_ID);
        remove(KEY_ACCESS_TOKEN);
    }
}

/*
 * Stores one linked account in key-value preferences through the inherited get, put and remove
 * helpers, and acts as a ContextComponent backed by that storage. updateAccount either replaces
 * the stored account or refreshes it, depending on whether the incoming screen name differs.
 * Setting a new username also flags the RSVP store for sync.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.elvavik.library.core.model.v3.accounts.TwitterAccountInfo;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.Locale;

public class TwitterPreferences extends ContextComponent {

    private static final String TWITTER_KEY_ENABLED_MUSIC = "enable_twitter_music";
    private static final String TWITTER_KEY_USERNAME = "twitter_username";
    private static final String TWITTER_KEY_USER_ID_STRING = "twitter_id_string";
    private static final String TWITTER_KEY_USER_TOKEN = "twitter_token";
    private static final String TWITTER_KEY_USER_SECRET = "twitter_secret";
    private static final String TWITTER_KEY_USER_PROFILE_IMG_URL = "twitter_profile_img_url";

    private static final String SHARE_LABEL = "twitter";

    public TwitterPreferences(Context context) {
        super(context);
    }

    // *********************************************************************************************
    // Public Methods
    // *********************************************************************************************

    public static boolean isJapan() {
        Locale locale = Locale.getDefault();
        // A null default locale gives null, and equalsIgnoreCase(null) returns false; "jp" or "JP"
        // both give true.
        return "JP".equalsIgnoreCase(locale != null ? locale.getCountry() : null);
    }

    public boolean hasValue() {
        return getTwitterUsername() != null;
    }

    public void clearAccount() {
        // Removes the five account keys but leaves the enabled flag written by setActive, and does
        // not touch the RSVP sync flag.
        remove(TWITTER_KEY_USERNAME);
        remove(TWITTER_KEY_USER_TOKEN);
        remove(TWITTER_KEY_USER_SECRET);
        remove(TWITTER_KEY_USER_ID_STRING);
        remove(TWITTER_KEY_USER_PROFILE_IMG_URL);
    }

    public String getTwitterIdString() {
        return getString(TWITTER_KEY_USER_ID_STRING);
    }

    public String getTwitterProfileImageUrl() {
        return getString(TWITTER_KEY_USER_PROFILE_IMG_URL);
    }

    public String getTwitterSecret() {
        return getString(TWITTER_KEY_USER_SECRET);
    }

    public String getTwitterToken() {
        return getString(TWITTER_KEY_USER_TOKEN);
    }

    public String getTwitterUsername() {
        return getString(TWITTER_KEY_USERNAME);
    }

    public boolean updateAccount(TwitterAccountInfo twitterInfo) {
        boolean userChanged = false;
        // A null info, or a null or empty screen name, wipes the stored account and reports no
        // user change.
        if (twitterInfo == null || twitterInfo.getScreenName() == null || twitterInfo.getScreenName().isEmpty()) {
            clearAccount();
            return false;
        }
        // Only a different screen name resets the account: with "a" stored, an incoming "b"
        // clears, stores "b" and its id, and returns true, while an incoming "a" skips this block
        // and returns false.
        if (!twitterInfo.getScreenName().equals(getTwitterUsername())) {
            clearAccount();
            setTwitterUsername(twitterInfo.getScreenName());
            setTwitterIdString(twitterInfo.getId());
            userChanged = true;
        }
        // Token and secret are rewritten on every call that gets this far, even when the user is
        // unchanged.
        setTwitterSecret(twitterInfo.getAccessTokenSecret());
        setTwitterToken(twitterInfo.getAccessToken());
        // An empty image URL keeps the stored one; after a user change, clearAccount has already
        // removed it.
        if (!TextUtils.isEmpty(twitterInfo.getProfileImageUrl())) {
            setTwitterProfileImageUrl(twitterInfo.getProfileImageUrl());
        }
        return userChanged;
    }

    public void setTwitterIdString(String idString) {
        putString(TWITTER_KEY_USER_ID_STRING, idString);
    }

    public void setTwitterProfileImageUrl(String profileImageUrl) {
        putString(TWITTER_KEY_USER_PROFILE_IMG_URL, profileImageUrl);
    }

    public void setTwitterSecret(String secret) {
        putString(TWITTER_KEY_USER_SECRET, secret);
    }

    public void setTwitterToken(String token) {
        putString(TWITTER_KEY_USER_TOKEN, token);
    }

    public void setTwitterUsername(String username) {
        // Null removes the name and clears the RSVP sync need; an unchanged name writes nothing
        // and leaves the sync flag as it is.
        if (username == null) {
            remove(TWITTER_KEY_USERNAME);
            AppPreferences.peekInstance().getRsvpStore().setNeedsSync(false);
        } else if (!username.equals(getString(TWITTER_KEY_USERNAME))) {
            putString(TWITTER_KEY_USERNAME, username);
            AppPreferences.peekInstance().getRsvpStore().setNeedsSync(true);
        }
    }

    // Public Getters & Setters
    public TwitterAccountInfo getAccountInfo() {
        // Presence is judged by the id string here, not by the username used in hasValue and
        // isChecked; the three trailing arguments stay null.
        if (getTwitterIdString() != null) {
            return new TwitterAccountInfo(getTwitterUsername(), getTwitterToken(), getTwitterSecret(),
                    getTwitterIdString(), null, null, null);
        } else {
            return null;
        }
    }

    // *********************************************************************************************
    // ContextComponent
    // *********************************************************************************************

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getLabel() {
        return SHARE_LABEL;
    }

    @Override
    public void setActive(boolean active) {
        putBoolean(TWITTER_KEY_ENABLED_MUSIC, active);
    }

    @Override
    public boolean isChecked() {
        // Checked only when a username is stored and NetworkMonitor reports a connection.
        return getTwitterUsername() != null && NetworkMonitor.getInstance().isConnected();
    }

    @Override
    public boolean isEnabled() {
        // Defaults to true until setActive writes the flag.
        return getBoolean(TWITTER_KEY_ENABLED_MUSIC, true);
    }

}

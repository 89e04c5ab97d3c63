package com.elvavik.preferences;

import android.content.Context;

/**
 * Keeps a SoundCloud account's stored username, avatar URL, user id and on/off flag as an
 * AbsSyncedMusicAccount. Whether the account is connected is worked out from the stored user id,
 * not from a separate flag.
 */
public class SoundcloudAccount extends AbsSyncedMusicAccount {
    private static final String SOUNDCLOUD_USER_ID = "soundcloud_user_id";
    private static final String SOUNDCLOUD_AVATAR_URL = "soundcloud_avatar_url";
    private static final String ENABLE_SOUNDCLOUD = "enable_soundcloud";
    protected SoundcloudAccount(Context context) {
        super(context);
    }
    @Override
    public void setIsEnabled(boolean isEnabled) {
        setPref(ENABLE_SOUNDCLOUD, isEnabled);
    }
    @Override
    public boolean isEnabled() {
        // Passes true as the default, so the account counts as enabled until it is set to false.
        return getBooleanPref(ENABLE_SOUNDCLOUD, true);
    }
    @Override
    public boolean isConnected() {
        // Connected means a stored user id above zero, so clearing the id makes this false.
        return getUserId() > 0;
    }
    /**
     * Removes the username, avatar URL and user id, so the account stops counting as connected.
     * The enabled flag is left as it is.
     */
    @Override
    public void clearInfo() {
        clearPref("soundcloud_username");
        clearPref(SOUNDCLOUD_AVATAR_URL);
        clearPref(SOUNDCLOUD_USER_ID);
    }
    @Override
    public String getFieldName() {
        return "soundcloud";
    }
    public void setUsername(String username) {
        setPref("soundcloud_username",username);
    }
    public String getUsername() {
        return getStringPref("soundcloud_username");
    }
    public void setAvatarUrl(String avatarUrl) {
        setPref(SOUNDCLOUD_AVATAR_URL, avatarUrl);
    }
    public String getAvatarUrl() {
        return getStringPref(SOUNDCLOUD_AVATAR_URL);
    }
    public void setUserId(int userId) {
        setPref(SOUNDCLOUD_USER_ID, userId);
    }
    public int getUserId() {
        return getIntPref(SOUNDCLOUD_USER_ID);
    }
}

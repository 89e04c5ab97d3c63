/*
 * Keeps one Last.fm account's enable flag, username and profile image URL as preferences under
 * fixed keys.
 */
package com.elvavik.preferences;

import android.content.Context;

public class LastFmAccount extends AbsSyncedMusicAccount {
	
	private static final String ENABLE_LASTFM = "enable_lastfm";

	protected LastFmAccount(Context context) {
		super(context);
	}
	
	@Override
	public void setIsEnabled(boolean isEnabled) {
		setPref(ENABLE_LASTFM, isEnabled);
	}

	@Override
	public boolean isEnabled() {
		return getBooleanPref(ENABLE_LASTFM, true);
	}

	@Override
	public boolean isConnected() {
		// Connection depends only on the username being non-null, and the profile image URL plays
		// no part.
		return getUsername() != null;
	}

	@Override
	public void clearInfo() {
		clearPref("lastfm_username");
		clearPref("lastfm_profile_img_url");
	}
	
	@Override
	public String getFieldName() {
		return "last.fm";
	}
	
	/**
	 * Last fm specific section
	 */
	public void setUsername(String username) {
		// These literals also appear in clearInfo and must stay identical to it.
		setPref("lastfm_username", username);
	}
	
	public String getUsername() {
		return getStringPref("lastfm_username");
	}
	
	public void setProfileImageUrl(String url) {
		setPref("lastfm_profile_img_url", url);
	}
	
	public String getProfileImageUrl() {
		return getStringPref("lastfm_profile_img_url");
	}

}

/*
 * Keeps one Google Music account's enable flag, username and auth string through the inherited
 * preference helpers, under fixed keys.
 */
package com.elvavik.preferences;

import android.content.Context;

public class GoogleMusicAccount extends AbsSyncedMusicAccount {
	
	private static final String ENABLE_GOOGLE_MUSIC = "enable_google_music";
	
	protected GoogleMusicAccount(Context context) {
		super(context);
	}

	@Override
	public void setIsEnabled(boolean isEnabled) {
		setPref(ENABLE_GOOGLE_MUSIC, isEnabled);
	}

	@Override
	public boolean isEnabled() {
		return getBooleanPref(ENABLE_GOOGLE_MUSIC, true);
	}

	@Override
	public boolean isConnected() {
		// Connection depends only on the stored auth string being non-null, so a saved email alone
		// does not count as connected.
		return getCookies() != null;
	}

	@Override
	public void clearInfo() {
		clearPref("google_music_username");
		clearPref("google_music_auth");
	}

	@Override
	public String getFieldName() {
		return "google_music";
	}
	
	/**
	 * Google music specific section
	 */
	public void setEmail(String email) {
		// The key literals here are repeated in clearInfo, and both places must change together.
		setPref("google_music_username", email);
	}
	
	public String getEmail() {
		return getStringPref("google_music_username");
	}
	
	public void setCookies(String auth) {
		setPref("google_music_auth", auth);
	}
	
	public String getCookies() {
		return getStringPref("google_music_auth");
	}

}

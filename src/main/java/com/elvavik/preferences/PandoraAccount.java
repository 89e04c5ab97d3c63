/*
 * Keeps one Pandora account's enable flag, username and password as preferences under fixed keys,
 * with clearInfo removing both credentials.
 */
package com.elvavik.preferences;

import android.content.Context;

public class PandoraAccount extends AbsSyncedMusicAccount {
	
	private static final String ENABLE_PANDORA = "enable_pandora";
	
	private static final String PANDORA_PASSWORD = "pandora_password";

	protected PandoraAccount(Context context) {
		super(context);
	}

	@Override
	public void setIsEnabled(boolean isEnabled) {
		setPref(ENABLE_PANDORA, isEnabled);
	}

	@Override
	public boolean isEnabled() {
		return getBooleanPref(ENABLE_PANDORA, true);
	}

	@Override
	public boolean isConnected() {
		// Both the password and the username must be non-null. If either has been cleared,
		// isConnected returns false.
		return getPassword() != null && getUsername() != null;
	}
	
	/**
	 * Pandora specific section
	 */
	public void setUsername(String username) {
		// This literal key is written out in the setter, the getter and clearInfo, and all three
		// must match.
		setPref("pandora_username", username);
	}
	
	public String getUsername() {
		return getStringPref("pandora_username");
	}
	
	public void setPassword(String password) {
		setPref(PANDORA_PASSWORD, password);
	}
	
	public String getPassword() {
		return getStringPref(PANDORA_PASSWORD);
	}


	@Override
	public void clearInfo() {
		// Removes only the two credentials, leaving the enable flag in place.
		clearPref("pandora_username");
		clearPref(PANDORA_PASSWORD);
	}
	
	@Override
	public String getFieldName() {
		return "pandora";
	}

}

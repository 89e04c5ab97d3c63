/*
 * Stores one Spotify connection's state as preferences, using the inherited setPref,
 * getStringPref, getBooleanPref, getLongPref and clearPref helpers with one key constant per
 * value. Connection status is derived only from whether a refresh token is stored. As a result,
 * clearInfo, which removes that token, also makes the account read as disconnected.
 */
package com.elvavik.preferences;

import android.content.Context;

public class SpotifyAccount extends AbsSyncedMusicAccount {

	private static final String ENABLE_SPOTIFY = "enable_spotify";

	private static final String SPOTIFY_REFRESH_TOKEN = "spotify_refresh_token";
	private static final String SPOTIFY_AUTH_TOKEN_EXPIRATION = "spotify_auth_token_expiration";
	private static final String SPOTIFY_CURRENT_AUTH_TOKEN = "spotify_current_auth_token";
	private static final String SPOTIFY_IMAGE_URL = "spotify_image_url";
	private static final String SPOTIFY_NAME = "spotify_name";

	protected SpotifyAccount(Context context) {
		super(context);
	}

	@Override
	public void setIsEnabled(boolean isEnabled) {
		setPref(ENABLE_SPOTIFY, isEnabled);
	}

	@Override
	public boolean isEnabled() {
		// If the key has never been written, the account counts as enabled.
		return getBooleanPref(ENABLE_SPOTIFY, true); // Enabled by default
	}

	@Override
	public boolean isConnected() {
		// The current auth token and its expiration are not checked, only the stored refresh
		// token.
		return getRefreshToken() != null;
	}

	@Override
	public void clearInfo() {
		// Removing the refresh token is what turns isConnected to false. The expiration timestamp
		// and the enabled flag are left untouched.
		clearPref(SPOTIFY_REFRESH_TOKEN);
		clearPref(SPOTIFY_IMAGE_URL);
		clearPref(SPOTIFY_NAME);
		clearPref(SPOTIFY_CURRENT_AUTH_TOKEN);
	}

	@Override
	public String getFieldName() {
		return "spotify";
	}

	public void setName(String name) {
		setPref(SPOTIFY_NAME, name);
	}

	public String getName() {
		return getStringPref(SPOTIFY_NAME);
	}

	public void setRefreshToken(String accessToken) {
		// The value is stored under the refresh-token key, the same key isConnected tests.
		setPref(SPOTIFY_REFRESH_TOKEN, accessToken);
	}

	public String getRefreshToken() {
		return getStringPref(SPOTIFY_REFRESH_TOKEN);
	}

	public void setImageUrl(String imageUrl) {
		setPref(SPOTIFY_IMAGE_URL, imageUrl);
	}

	public String getImageUrl() {
		return getStringPref(SPOTIFY_IMAGE_URL);
	}

	public void setCurrentAuthToken(String authToken) {
		setPref(SPOTIFY_CURRENT_AUTH_TOKEN, authToken);
	}

	public String getCurrentAuthToken() {
		return getStringPref(SPOTIFY_CURRENT_AUTH_TOKEN);
	}

	public void setAuthExpiration(long milliseconds) {
		// The value is kept as a long of milliseconds and read back by getAuthTokenExiration.
		setPref(SPOTIFY_AUTH_TOKEN_EXPIRATION, milliseconds);
	}

	public long getAuthTokenExiration() {
		return getLongPref(SPOTIFY_AUTH_TOKEN_EXPIRATION);
	}

}

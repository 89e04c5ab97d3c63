/*
 * Owns one instance of each synced music account and also stores the Twitter login fields directly
 * as preferences. The constructor builds the five accounts and puts them in a fixed-order array,
 * which getMusicAccounts exposes and syncedMusicAccountsIsEmpty scans. Setting or clearing the
 * Twitter username also switches the RSVP-to-Twitter sharing preference, reached through the
 * Preferences singleton.
 */
package com.elvavik.preferences;

import android.content.Context;

import com.elvavik.interfaces.SyncedMusicAccount;

public class SyncedAccounts extends AbsPreferences {

	/**
	 * Holds the same objects as the five typed fields, in the order Spotify, Pandora, Last.fm,
	 * Google Music, SoundCloud. It is built once, in the constructor.
	 */
	private SyncedMusicAccount[] mSyncedMusicAccounts;

	private PandoraAccount mPandoraAccount;
	private SpotifyAccount mSpotifyAccount;
	private LastFmAccount mLastFmAccount;
	private GoogleMusicAccount mGoogleMusicAccount;
	private SoundcloudAccount mSoundcloudAccount;

	protected SyncedAccounts(Context context) {
		super(context);
		mSpotifyAccount = new SpotifyAccount(context);
		mPandoraAccount = new PandoraAccount(context);
		mLastFmAccount = new LastFmAccount(context);
		mGoogleMusicAccount = new GoogleMusicAccount(context);
		mSoundcloudAccount = new SoundcloudAccount(context);

		// The array must hold these same instances, so that changes made through getSpotify() and
		// the other getters are seen when the array is iterated.
		mSyncedMusicAccounts = new SyncedMusicAccount[]{mSpotifyAccount, mPandoraAccount, mLastFmAccount, mGoogleMusicAccount, mSoundcloudAccount};
	}

	public PandoraAccount getPandora() {
		return mPandoraAccount;
	}

	public SpotifyAccount getSpotify() {
		return mSpotifyAccount;
	}

	public LastFmAccount getLastFm() {
		return mLastFmAccount;
	}

	public GoogleMusicAccount getGoogleMusic() {
		return mGoogleMusicAccount;
	}

	public SoundcloudAccount getSoundcloud() {
		return mSoundcloudAccount;
	}

	private static final String TWITTER_USERNAME = "twitter_username";
	public void setTwitterUsername(String username) {
		// A null username means disconnect: the stored name is removed and RSVP sharing to Twitter
		// is turned off.
		if (username == null) {
			clearPref(TWITTER_USERNAME);
			Preferences.getInstance().getSharing().setShareRsvpsToTwitter(false);
		} else if (!username.equals(getStringPref(TWITTER_USERNAME))) {
			// Only a changed username is written, and only then is sharing turned on. Passing the
			// name already stored leaves the sharing setting as it is.
			setPref(TWITTER_USERNAME, username);
			Preferences.getInstance().getSharing().setShareRsvpsToTwitter(true);
		}
	}
	public String getTwitterUsername() {
		return getStringPref(TWITTER_USERNAME);
	}

	private static final String TWITTER_TOKEN = "twitter_token";
	public void setTwitterToken(String twitterToken) {
		setPref(TWITTER_TOKEN, twitterToken);
	}
	public String getTwitterToken() {
		return getStringPref(TWITTER_TOKEN);
	}

	private static final String TWITTER_SECRET = "twitter_secret";
	public void setTwitterSecret(String twitterSecret) {
		setPref(TWITTER_SECRET, twitterSecret);
	}
	public String getTwitterSecret() {
		return getStringPref(TWITTER_SECRET);
	}

	private static final String TWITTER_PROFILE_IMAGE_URL = "twitter_profile_img_url";
	public void setTwitterProfileImageUrl(String profileImageUrl) {
		setPref(TWITTER_PROFILE_IMAGE_URL, profileImageUrl);
	}
	public String getTwitterProfileImageUrl() {
		return getStringPref(TWITTER_PROFILE_IMAGE_URL);
	}

	/**
	 * Clears the username, token and secret but not the profile image URL. Unlike
	 * setTwitterUsername(null), it leaves the RSVP sharing setting unchanged.
	 */
	public void clearTwitterInfo() {
		clearPref(TWITTER_USERNAME);
		clearPref(TWITTER_TOKEN);
		clearPref(TWITTER_SECRET);
	}


	/**
	 * Returns false as soon as the user is a Facebook user or any account is both enabled and
	 * connected, and true otherwise. For example, Spotify enabled with a refresh token gives
	 * false. Spotify connected but disabled, with nothing else connected, gives true.
	 */
	public boolean syncedMusicAccountsIsEmpty() {
		// A Facebook login counts as a music source whatever state the accounts are in.
		if (Credentials.getCurrentUserCredentials() != null && Credentials.getCurrentUserCredentials().isFacebookUser()) {
			return false;
		}
		if (mSyncedMusicAccounts != null) {
			for (SyncedMusicAccount musicAccount : mSyncedMusicAccounts) {
				if (musicAccount != null) {
					if (musicAccount.isEnabled() && musicAccount.isConnected()) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public SyncedMusicAccount[] getMusicAccounts() {
		// The internal array itself is returned, so a caller that changes its entries changes what
		// the empty check scans.
		return mSyncedMusicAccounts;
	}
}

/*
 * Normalises an account on an external music service: the source key is remapped and the three
 * name fields lose their double quotes. The two-argument constructor marks the data as simple and
 * leaves username and external id null.
 */
package com.elvavik.library.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MusicSourceData {

	private boolean mIsSimple;
	private String mSource;
	private String mFullName;
	private String mUsername;
	private String mExternalId;

	public MusicSourceData(String source, String fullName, String username, String externalId) {
		// Remaps google_music to google_play. source must not be null, because equals is called on
		// it.
		mSource = source.equals("google_music") ? "google_play" : source;
		mFullName = cleanUpBandName(fullName);
		mUsername = cleanUpBandName(username);
		mExternalId = cleanUpBandName(externalId);
		mIsSimple = false;
	}

	public MusicSourceData(String source, String fullName) {
		this(source, fullName, null, null);
		// Set after this(...), because the four-argument constructor always resets the flag to
		// false.
		mIsSimple = true;
	}

	private String cleanUpBandName(String bandName) {
		// Removes every double quote character, so a name wrapped in quotes comes back bare. A
		// null passes through unchanged.
		return bandName == null ? null : bandName.replace("\"", "");
	}

	public String getExternalId() {
		return mExternalId;
	}

	public String getFullName() {
		return mFullName;
	}

	public String getSource() {
		return mSource;
	}

	public String getUsername() {
		return mUsername;
	}

	public boolean isSimple() {
		return mIsSimple;
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface MusicSourceName {
	}
}

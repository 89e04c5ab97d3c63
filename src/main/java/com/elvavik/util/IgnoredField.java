package com.elvavik.util;

import android.net.Uri;

/**
 * Holds the name of an ignored field and the uri of its owner.
 */
public class IgnoredField {
	/**
	 * Both fields stay null until their setters are called.
	 */
	private String mIgnoredField;
	private Uri mOwner;

	public String getIgnoredField() {
		return mIgnoredField;
	}

	public void setIgnoredField(String mIgnoredField) {
		this.mIgnoredField = mIgnoredField;
	}

	public Uri getOwner() {
		return mOwner;
	}

	public void setOwner(Uri mOwner) {
		this.mOwner = mOwner;
	}
}

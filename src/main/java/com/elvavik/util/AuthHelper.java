/*
 * Declares a Credentials field and a constructor that accepts a saved-instance Bundle.
 */
package com.elvavik.util;

import android.os.Bundle;

import com.elvavik.preferences.Credentials;

public class AuthHelper {

	private Credentials mCredentials;

	public AuthHelper(Bundle savedInstanceBundle) {
	}
}

/*
 * Tags crash reports for the current user with an identifier built from the auth method and login,
 * a "user_id: " name label, and the stored email.
 */
package com.elvavik.util;

import com.elvavik.preferences.Credentials;
import com.elvavik.preferences.Preferences;
import com.crashlytics.android.Crashlytics;

public class LoggingHelper {
    public static void setupLogging() {
        // Needs a signed-in user: a null credentials object or auth method throws a
        // NullPointerException here.
        Credentials credentials = Credentials.getCurrentUserCredentials();
        // The auth token is left out so it never reaches crash reports
        String credentialsString = String.format("auth_method=%s, auth_login=%s", credentials.getAuthMethod().getJsonName(), credentials.getAuthId());
        Crashlytics.getInstance().core.setUserIdentifier(credentialsString);
        Crashlytics.getInstance().core.setUserName("user_id: " + Preferences.getInstance().getUserId());
        Crashlytics.getInstance().core.setUserEmail(Preferences.getInstance().getEmail());
    }
}

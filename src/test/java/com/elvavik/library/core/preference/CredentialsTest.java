/*
 * Exercises Credentials as stored in AppPreferences. It covers save then read back, clear, a
 * stored auth method that is not recognised, and a login whose token is missing. setUp clears both
 * static singletons (the preferences instance and the credentials subject), so each test starts
 * fresh and getCurrent rebuilds its result from the preferences.
 */
package com.elvavik.library.core.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The signed-in user's credentials as the app keeps them in AppPreferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CredentialsTest {

    private AppPreferences preferences;

    @Before
    public void setUp() {
        AppPreferences.instance = null;
        preferences = AppPreferences.getInstance(ApplicationProvider.getApplicationContext());
        // Clearing the subject makes getCurrent read the preferences again instead of returning a
        // value held from an earlier test.
        Credentials.credentialsSubject = null;
    }

    @Test
    public void savedCredentialsAreReadBack() {
        Credentials credentials = Credentials.create(Credentials.AuthMethod.EMAIL, "fan@example.com", "device-1");
        credentials.save();

        Credentials current = Credentials.getCurrent();
        // The credentials read back compare equal to the ones saved, and the email login is also
        // exposed through the preferences' email.
        assertEquals(credentials, current);
        assertTrue(current.isValid());
        assertEquals("fan@example.com", preferences.getEmail());
        // The header carries the token, the auth method in lowercase and the login, in that order.
        assertEquals("Token token=device-1, auth_method=email, auth_login=fan@example.com", current.toAuthHeader());
    }

    @Test
    public void clearedCredentialsLeaveNoLogin() {
        Credentials.create(Credentials.AuthMethod.GOOGLE, "g-1", "id-token").save();
        Credentials.clearCredentials();

        // Clearing returns the shared EMPTY instance, which is invalid and yields no header.
        assertSame(Credentials.EMPTY, Credentials.getCurrent());
        assertTrue(Credentials.getCurrent().isInvalid());
        assertNull(Credentials.getCurrent().toAuthHeader());
    }

    @Test
    public void storedLoginWithAnUnknownMethodIsInvalid() {
        preferences.setAuthId("u-1");
        preferences.setAuthToken("t-1");
        // An unrecognised method string gives a null auth method, so the credentials are invalid
        // and produce no header.
        preferences.setAuthMethod("carrier_pigeon");

        Credentials current = Credentials.getCurrent();
        assertNull(current.getAuthMethod());
        assertTrue(current.isInvalid());
        assertNull(current.toAuthHeader());
    }

    @Test
    public void loginMissingItsTokenIsNotRead() {
        preferences.setAuthId("u-1");
        preferences.setAuthMethod("email");
        // With no token stored the preferences return no credentials at all, and getCurrent falls
        // back to EMPTY.
        assertNull(preferences.getCredentials());
        assertSame(Credentials.EMPTY, Credentials.getCurrent());
    }
}

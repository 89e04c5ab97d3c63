/*
 * Drives the Instagram linked-account activity through a full connect and disconnect. The screen
 * is built for a signed-in user, and a tap on connect is caught as an activity started for result.
 * That result is answered with an IgUser, then the layout, the shown name and the stored link
 * state are checked. A second tap on the same button then unlinks the account.
 */
package com.elvavik.activity.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.music_scan.providers.instagram.IgUser;
import com.elvavik.library.music_scan.providers.instagram.InstagramDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Instagram linked-account screen (Settings > Instagram): connecting opens Instagram's sign-in
 * dialog, whose signed-in user is kept as the linked account and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class InstagramLinkedAccountActivityTest {

    @Test
    public void theSignedInUserIsLinkedAndShown() {
        // The API server from the stubs package is started before credentials are saved and the
        // activity is built.
        stubs.api.ApiServer.start();
        // An e-mail sign-in is saved first so that the screen opens for a signed-in user.
        Credentials.create(Credentials.AuthMethod.EMAIL, "sam@example.com", "device-1").saveAndReset(false);
        Application app = RuntimeEnvironment.getApplication();
        InstagramLinkedAccountActivity activity = Robolectric.buildActivity(InstagramLinkedAccountActivity.class,
                new Intent(app, InstagramLinkedAccountActivity.class)).setup().get();
        // Before connecting, the signed-in block is hidden, so the later VISIBLE check shows a
        // real change.
        assertEquals(View.GONE, activity.loggedInLayout.getVisibility());

        activity.connectButton.performClick();
        // The intent that was caught is reused in receiveResult below, which lets Robolectric
        // match the answer to this pending request.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(InstagramDialogActivity.class.getName(), dialog.getComponent().getClassName());

        // Instagram's own sign-in pages can't be reached here: the dialog's answer is given as it
        // hands it back.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK,
                new Intent().putExtra("extra_instagram_user", new IgUser("42", "sam.k", "Sam K")));

        // The shown name is the IgUser's second argument, not its third, so the screen shows the
        // handle rather than the display name.
        assertEquals(View.VISIBLE, activity.loggedInLayout.getVisibility());
        assertEquals("sam.k", activity.loggedInUsernameView.getText().toString());
        // The link is also kept in the notification store's Instagram entry, not only in the
        // views.
        assertTrue(AppPreferences.peekInstance().getNotificationStore().instagram().isConnected());

        // Once connected, the same button unlinks the account, and the stored state flips back
        // straight after the tap.
        activity.connectButton.performClick();
        assertFalse(AppPreferences.peekInstance().getNotificationStore().instagram().isConnected());
    }
}

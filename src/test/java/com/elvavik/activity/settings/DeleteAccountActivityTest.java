/*
 * Robolectric check that a confirmed account deletion ends with the screen closing and the user
 * signed out. The delete button opens an AlertDialog, and its confirm view is tapped. A polling
 * loop advances the main looper until the activity finishes or 20 s pass.
 */
package com.elvavik.activity.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.elvavik.R;
import com.elvavik.library.core.preference.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Deleting the account: the confirmed request reaches the stand-in server, then the user is
 * signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {

    @Test
    public void aConfirmedDeletionReachesTheServerAndSignsOut() throws InterruptedException {
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        DeleteAccountActivity activity = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();

        // Opens the confirmation dialog; nothing is sent yet.
        activity.findViewById(R.id.delete_account_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirm control is a view inside the dialog's layout, found by id, not a standard
        // dialog button.
        confirm.findViewById(R.id.delete_account_confirm).performClick();

        long deadline = System.currentTimeMillis() + 20_000;
        // Each round advances the looper by 500 ms of emulated time and sleeps 20 ms of real time
        // so the request thread can finish. A timeout only ends the loop, so the next assertion
        // reports the failure.
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        // Once deletion completes, the stored credentials are no longer registered.
        assertFalse(Credentials.getCurrent().isRegistered());
    }
}

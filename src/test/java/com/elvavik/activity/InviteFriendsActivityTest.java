/*
 * The test first starts the API server and saves email credentials. It then builds the invite
 * screen with two contacts in the "users" extra. After idling, the test checks that the adapter
 * lists both contacts and that both are already selected. It then taps the done button and polls
 * until the activity finishes, after which it checks the success toast.
 */
package com.elvavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elvavik.R;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.preference.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

/**
 * Invite friends (opened by find friends with the contacts it read): the contacts show checked,
 * and the invite goes to the stand-in server, after which the screen says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {

    /**
     * Each pass advances the main looper's clock by 100 ms, which runs any delayed tasks that fall
     * due. It then sleeps 20 ms of real time so background work can progress. After 20 s it
     * returns without failing, leaving the caller's assert to fail.
     */
    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * The contact carries only a first name and an email. That is enough to list the contact and
     * invite it.
     */
    private static User contact(String name, String email) {
        User user = new User();
        user.setFirstName(name);
        user.setEmail(email);
        return user;
    }

    @Test
    public void theCheckedContactsAreInvited() throws InterruptedException {
        stubs.api.ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Credentials.create(Credentials.AuthMethod.EMAIL, "sam@example.com", "device-1").saveAndReset(false);
        ArrayList<User> contacts = new ArrayList<>();
        contacts.add(contact("Zed", "zed@nowhere.example"));
        contacts.add(contact("Ivy", "ivy@nowhere.example"));

        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class,
                new Intent(app, InviteFriendsActivity.class).putParcelableArrayListExtra("users", contacts)).setup().get();
        // Idling runs the posted work that fills the list before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Both counts are 2: two rows are listed, and both are selected with no tap.
        assertEquals(2, activity.inviteHelper.getAdapter().getItemCount());
        assertEquals(2, activity.inviteHelper.getAdapter().getSelectedUsers().size());
        assertEquals(app.getString(R.string.invite_friends), activity.doneButton.getText().toString());

        activity.doneButton.performClick();
        // The wait returns either when the screen finishes or after the timeout, so the next line
        // is what fails on a timeout.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.invites_sent_successfully), ShadowToast.getTextOfLatestToast());
    }
}

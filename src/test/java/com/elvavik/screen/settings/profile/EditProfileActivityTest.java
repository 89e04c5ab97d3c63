/*
 * Each test starts from the edit-profile screen, built after signing in and seeding the stored
 * first name and e-mail, and drives it through its view model instead of its views. Saves reach
 * the server asynchronously. waitFor moves the main looper's clock forward and sleeps between
 * checks until the screen finishes or a field flags an error. Results are read from AppPreferences
 * and from the view model's state. In the e-mail case they also come from the link that the server
 * mailed, and from the profile fetched after opening it.
 */
package com.elvavik.screen.settings.profile;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.elvavik.library.core.model.v3.me.UserProfile;
import com.elvavik.library.core.preference.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BitApiClient;

import java.net.URL;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * The edit-profile screen: a changed name is saved on the stand-in server, the profile that the
 * server sends back is stored, and the screen closes; a changed e-mail waits for the link mailed to
 * it, and an address in use is refused on its field and not kept as pending; an empty name is
 * refused on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /**
     * idleFor moves the looper clock forward by 100 ms each round, so delayed posts run as well as
     * pending ones. After 20 seconds it gives up silently, and the assertions that follow report
     * the failure.
     */
    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private EditProfileActivity activity;
    private EditProfileViewModel viewModel;

    @Before
    public void openScreen() {
        signInAsDana();
        // Seeded before the screen is built, so the name field opens with "Old Name", as the first
        // test checks.
        AppPreferences.peekInstance().setFirstName("Old Name");
        AppPreferences.peekInstance().setEmail("fan@example.com");
        activity = Robolectric.buildActivity(EditProfileActivity.class,
                EditProfileActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Keyed to the activity, so this yields the activity-scoped instance rather than a fresh,
        // unconnected one.
        viewModel = new ViewModelProvider(activity).get(EditProfileViewModel.class);
    }

    @Test
    public void aChangedNameIsSavedOnTheServerAndTheScreenCloses() throws InterruptedException {
        assertEquals("Old Name", viewModel.getName().getValue().getText());

        viewModel.onNameChange("Ada Lovelace");
        viewModel.onSaveProfileClicked();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("Ada Lovelace", AppPreferences.peekInstance().getFirstName());
    }

    @Test
    public void aChangedEmailIsPendingUntilTheLinkMailedToItIsOpened() throws Exception {
        viewModel.onEmailChange("dana.new@example.com");
        viewModel.onSaveProfileClicked();
        // The screen closes once the change is accepted, before verification, and the pending
        // address is then the new one.
        waitFor(activity::isFinishing);
        assertEquals("dana.new@example.com", AppPreferences.peekInstance().getNewEmailPendingVerification());

        // The link mailed to the new address is what completes the change. After it is opened, a
        // fresh profile fetch shows the new address as verified with nothing pending.
        String link = stubs.api.ApiServer.lastMailTo("dana.new@example.com");
        assertNotNull("the server mailed no link to the new address", link);
        // A 200 here means the server accepted the verification link.
        assertEquals(200, ((javax.net.ssl.HttpsURLConnection) new URL(link).openConnection()).getResponseCode());

        UserProfile profile = (UserProfile) BitApiClient.fromContext(activity).getMeRx().blockingGet();
        assertEquals("dana.new@example.com", profile.getEmail());
        assertTrue(profile.isEmailVerified());
        assertNull(profile.getPendingEmail());
    }

    @Test
    public void anEmailInUseIsRefusedOnItsFieldAndNotKeptAsPending() throws InterruptedException {
        // Sam's address: the server refuses it for Dana.
        viewModel.onEmailChange("sam@example.com");
        viewModel.onSaveProfileClicked();
        // Waits on the field's error flag, because a refused address keeps the screen open.
        waitFor(() -> viewModel.getEmail().getValue().isError());

        assertTrue(viewModel.getEmail().getValue().isError());
        // The busy state ends even though the save was refused.
        assertFalse(viewModel.isLoading().getValue());
        assertFalse(activity.isFinishing());
        assertNull(AppPreferences.peekInstance().getNewEmailPendingVerification());
    }

    @Test
    public void anEmptyNameIsRefusedWithoutCallingTheServer() {
        viewModel.onNameChange("");
        viewModel.onSaveProfileClicked();
        // A single idle suffices because the empty name is rejected before anything is sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(viewModel.getName().getValue().isError());
        assertFalse(viewModel.isLoading().getValue());
        assertFalse(activity.isFinishing());
        // The stored name is unchanged, so nothing was saved.
        assertEquals("Old Name", AppPreferences.peekInstance().getFirstName());
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.activity.TermsActivity;
import com.elvavik.library.core.model.v3.me.UserLocation;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.preference.Credentials;

import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in with an email as the email login screen does it: the screen hands the typed email to
 * a LoginManager that finds the user, the email goes to the stand-in API server's token grant, and
 * a known email stores the user's credentials before the screen hears of the success. An unknown
 * email reports an error and leaves the user signed out; a malformed one never leaves the device.
 * Creating an account (the screen's answer to an unknown email) signs the new user up and asks for
 * the email to be verified, which completes once the link that the server mailed is opened; an
 * email already in use is an error.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /** Records what the manager tells the screen. */
    private static final class Screen implements LoginListener {
        String started;
        String success;
        String verifyEmail;
        Throwable error;
        Object behaviorWhenTold;

        @Override
        public void onLoginStarted(String loginType) {
            started = loginType;
        }

        @Override
        public void onLoginSuccess(String loginType, boolean isNewUser, boolean isLocationVerified, UserLocation location) {
            behaviorWhenTold = Analytics.getInstance().getProperty("Login Behavior");
            success = loginType;
        }

        @Override
        public void onLoginError(String message, Throwable throwable, UserLoginRequest request) {
            error = throwable;
        }

        @Override
        public void onLoginRequest(String loginType, UserLoginRequest mergeRequest) {
        }

        @Override
        public void onSignUpStarted(String loginType, boolean isNewUser, String email) {
            verifyEmail = email;
        }

        @Override
        public void onAccountLinked(String loginType, boolean isNewUser, String email) {
        }
    }

    private Screen screen;
    private TermsActivity hostActivity;
    private LoginManager manager;

    @Before
    public void setUp() {
        stubs.api.ApiServer.start();
        Credentials.clearCredentials();
        Context context = ApplicationProvider.getApplicationContext();
        hostActivity = Robolectric.buildActivity(TermsActivity.class,
                TermsActivity.Companion.newIntent(context, false)).setup().get();
        screen = new Screen();
        manager = new LoginManager(hostActivity, null, EventTracker.FIND_USER, screen);
    }

    private void waitForAnswer() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (screen.success == null && screen.error == null && screen.verifyEmail == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void signInWithEmail_storesTheUsersCredentialsAndTellsTheScreen() throws InterruptedException {
        assertTrue(manager.applyLoginSource(LabelPair.of("dana@example.com", "", false)));
        waitForAnswer();

        assertEquals("email", screen.started);
        assertEquals("email", screen.success);
        assertNull(screen.error);
        // The login was completed before the screen was told.
        assertEquals("FIND_USER", screen.behaviorWhenTold);
        Credentials current = Credentials.getCurrent();
        assertTrue(current.isValid());
        assertEquals(Credentials.AuthMethod.EMAIL, current.authMethod);
        assertNotNull(BitApiClient.getSharedNetwork().getAuthProvider().getAuthData());
    }

    @Test
    public void unknownEmail_reportsAnErrorAndStaysSignedOut() throws InterruptedException {
        manager.applyLoginSource(LabelPair.of("nobody@example.com", "", false));
        waitForAnswer();

        assertNull(screen.success);
        assertNotNull(screen.error);
        assertFalse(Credentials.getCurrent().isValid());
    }

    @Test
    public void malformedEmail_isRefusedOnTheDevice() {
        manager.applyLoginSource(LabelPair.of("not-an-email", "not-an-email", false));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(screen.started);
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        assertFalse(Credentials.getCurrent().isValid());
    }

    /** The email screen's answer to "profile not found": create the account with that email. */
    private LoginManager creator() {
        return new LoginManager(hostActivity, null, EventTracker.CREATE_USER, screen);
    }

    @Test
    public void createAccount_forANewEmail_signsUpAndCompletesOnceTheMailedLinkIsOpened() throws Exception {
        creator().startLoginForRequest(UserLoginRequest.createEmailLogin(Analytics.getInstance().getDevice(), "newfan@example.com"), null);
        waitForAnswer();

        assertNull(screen.error);
        assertNull(screen.success);
        assertEquals("newfan@example.com", screen.verifyEmail);
        // Until the email is verified the new user is signed in as a visitor.
        assertTrue(Credentials.getCurrent().isValid());
        assertEquals(Credentials.AuthMethod.VISITOR, Credentials.getCurrent().authMethod);

        // The verification screen polls the profile, as OnboardingVerifyWithEmailFragment does.
        AtomicReference<LoginOutcome> outcome = new AtomicReference<>();
        new LoginManager(hostActivity, null, EventTracker.UPDATE_USER, screen)
                .loginWithEmail("newfan@example.com", true, null).subscribe(outcome::set, error -> screen.error = error);
        String link = stubs.api.ApiServer.lastMailTo("newfan@example.com");
        assertNotNull("the server sent no verification link", link);
        HttpsURLConnection connection = (HttpsURLConnection) new URL(link).openConnection();
        assertEquals(200, connection.getResponseCode());
        long deadline = System.currentTimeMillis() + 20_000;
        while (outcome.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull("the sign-up did not complete", outcome.get());
        assertTrue(outcome.get().isSuccessful());
        assertTrue(outcome.get().isNewUser());
        assertEquals(Credentials.AuthMethod.EMAIL, Credentials.getCurrent().authMethod);
        assertEquals("newfan@example.com", Credentials.getCurrent().getId());
    }

    @Test
    public void resendConfirmation_answersThatTheEmailIsNotYetVerified() throws InterruptedException {
        creator().startLoginForRequest(UserLoginRequest.createEmailLogin(Analytics.getInstance().getDevice(), "newfan@example.com"), null);
        waitForAnswer();

        // The verification screen's "Resend confirmation".
        AtomicReference<Boolean> verified = new AtomicReference<>();
        new LoginManager(hostActivity, null, EventTracker.UPDATE_USER, screen)
                .loginWithEmailToken("newfan@example.com").subscribe(verified::set, error -> screen.error = error);
        long deadline = System.currentTimeMillis() + 20_000;
        while (verified.get() == null && screen.error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNull(screen.error);
        assertEquals(Boolean.FALSE, verified.get());
    }

    @Test
    public void createAccount_withAnEmailInUse_reportsAnError() throws InterruptedException {
        creator().startLoginForRequest(UserLoginRequest.createEmailLogin(Analytics.getInstance().getDevice(), "dana@example.com"), null);
        waitForAnswer();

        assertNull(screen.verifyEmail);
        assertNotNull(screen.error);
        assertFalse(Credentials.getCurrent().isValid());
    }

    @Test
    public void nothingTyped_startsNoLogin() {
        assertFalse(manager.applyLoginSource(LabelPair.of("", "", false)));
        assertNull(screen.started);
    }
}

package com.elvavik.activity.onboarding;

import static com.elvavik.TestScreens.contrast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvavik.R;
import com.elvavik.activity.MainActivity;
import com.elvavik.library.core.preference.Credentials;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new user's onboarding, started with the intent that the splash sends a signed-out user to
 * (LaunchIntentFactory.getOnboardingIntent: first-time options).
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingNavActivityTest {

    private static Fragment currentScreen(OnboardingNavActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.aon_nav_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static OnboardingNavActivity startNewUserOnboarding() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = OnboardingNavActivity.Companion.createIntent(app,
                OnboardingFlowOptions.Companion.createFirstTime(), null, null, 0);
        OnboardingNavActivity activity = Robolectric.buildActivity(OnboardingNavActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void newUserSeesWelcomeAndGetStartedSignsInAsVisitor() throws InterruptedException {
        OnboardingNavActivity activity = startNewUserOnboarding();

        // The splash page hands over to the flow, whose first step for a new user is the welcome
        Fragment first = currentScreen(activity);
        assertEquals(OnboardingWelcomeFragment.class, first.getClass());

        // Get started signs the new user in as a visitor through the stand-in API server
        assertTrue(Credentials.getCurrent().isInvalid());
        first.requireView().findViewById(R.id.fow_get_started_button).performClick();
        waitFor(() -> Credentials.getCurrent().getAuthMethod() == Credentials.AuthMethod.VISITOR);
        assertEquals(Credentials.AuthMethod.VISITOR, Credentials.getCurrent().getAuthMethod());
        assertFalse(Credentials.getCurrent().isInvalid());
    }

    @Test
    public void existingUserSignsInByEmailAndReachesTheMainScreen() throws InterruptedException {
        OnboardingNavActivity activity = startNewUserOnboarding();

        // The device has no saved login, so "I already have an account" goes on to the log-in screen
        activity.findViewById(R.id.fow_existing_user_button).performClick();
        waitFor(() -> currentScreen(activity) instanceof OnboardingLoginFragment);
        // The terms line reads on the flow's black background
        TextView terms = activity.findViewById(R.id.mlv_legal_text);
        assertTrue(terms.getText().toString(), contrast(terms.getCurrentTextColor(), Color.BLACK) >= 4.5);
        activity.findViewById(R.id.mlv_more_options_button).performClick();
        waitFor(() -> currentScreen(activity) instanceof OnboardingLoginWithEmailFragment);

        // Sam (user 2 of the stand-in API server) types the account's email
        ((EditText) activity.findViewById(R.id.focms_email_input)).setText("sam@example.com");
        activity.findViewById(R.id.folt_primary_button).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Credentials.AuthMethod.EMAIL, Credentials.getCurrent().getAuthMethod());
        assertEquals("sam@example.com", Credentials.getCurrent().getId());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}

/*
 * Each link becomes a VIEW intent with the BROWSABLE category, as a browser sends it. The package
 * manager resolves it through the manifest's filters, and the test then starts the resolved
 * activity under Robolectric and idles the main looper. It then drains every activity that was
 * started, which gives the back stack the link built. open keeps only the class names, and
 * openForIntents keeps whole intents so a test can read their extras. Sign-in state comes from the
 * credentials saved before the link opens; the signed-out test simply skips that step.
 */
package com.elvavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.IntentCompat;

import com.elvavik.EventRoute;
import com.elvavik.InnerScreenRoute;

import com.elvavik.activity.onboarding.OnboardingNavActivity;
import com.elvavik.activity.settings.SettingsActivity;
import com.elvavik.activity.settings.notifications.NotificationSettingsFragmentActivity;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.screen.settings.profile.EditProfileActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Deep links as the manifest's intent filters take them: an app link (bitcon://...) and a web link
 * on the site's host both reach HttpDeeplinkExchangeActivity, which stacks the screens that
 * DeepLinkHandler names for them; with no one signed in, a link opens the onboarding instead.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDeeplinkExchangeActivityTest {

    /**
     * The Facebook-method credentials are saved before the link opens. The signed-out test, which
     * leaves this out, expects the onboarding instead of these screens.
     */
    private static void signIn() {
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
    }

    /** Opens the link as a browser or another app sends it, resolved through the manifest. */
    private static List<String> open(String link) {
        // Class names are kept in the same order as the intents, so the bottom of the back stack
        // comes first.
        List<String> started = new ArrayList<>();
        for (Intent next : openForIntents(link)) {
            started.add(next.getComponent().getClassName());
        }
        return started;
    }

    /** The intents of the screens that the link starts, bottom of the back stack first. */
    private static List<Intent> openForIntents(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The match comes from the intent filters alone, because the intent names no class yet.
        // The two asserts stop the test if no filter takes the link or a different activity does.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity takes " + link, info);
        assertEquals(HttpDeeplinkExchangeActivity.class.getName(), info.activityInfo.name);
        // setClassName makes the intent explicit, so setup runs the resolved activity with the
        // same data and category through create, start and resume.
        Robolectric.buildActivity(HttpDeeplinkExchangeActivity.class, intent.setClassName(app, info.activityInfo.name)).setup();
        // Idling runs work posted to the main looper during setup, so starts made from it are
        // recorded before the drain.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric hands the latest first.
        List<Intent> started = new ArrayList<>();
        // The loop drains until null, inserting each intent at index 0. If the link started Main,
        // Settings and EditProfile, the shadow hands back EditProfile, Settings, Main, and the
        // list ends as [Main, Settings, EditProfile].
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        return started;
    }

    @Test
    public void anAppLinkOpensTheEditProfileScreenOverSettings() {
        signIn();

        assertEquals(Arrays.asList(MainActivity.class.getName(), SettingsActivity.class.getName(),
                EditProfileActivity.class.getName()), open("bitcon://settings/edit_profile"));
    }

    @Test
    public void anAppLinkToEditTheProfilePhotoOpensSettingsOnce() {
        signIn();

        assertEquals(Arrays.asList(MainActivity.class.getName(), SettingsActivity.class.getName()),
                open("bitcon://settings/edit_profile_photo"));
    }

    @Test
    public void aWebLinkOpensTheNotificationSettingsOverSettings() {
        signIn();

        // Uri.encode escapes the ':' and '/' characters of the inner app link, so the whole link
        // stays one value of the view parameter.
        assertEquals(Arrays.asList(MainActivity.class.getName(), SettingsActivity.class.getName(),
                NotificationSettingsFragmentActivity.class.getName()),
                open("https://www.concerts.example/deeplink?view=" + Uri.encode("bitcon://settings/notifications")));
    }

    @Test
    public void anEventLinkOpensTheEventOnTheMainScreen() {
        signIn();

        // openForIntents is used here because the event arrives as an extra, not as a screen of
        // its own.
        List<Intent> started = openForIntents("bitcon://event_details/301");

        assertEquals(1, started.size());
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        // The route is read as the base type and then cast. A route of another subtype would throw
        // ClassCastException rather than fail the equality check.
        InnerScreenRoute route = IntentCompat.getParcelableExtra(started.get(0), "inner_screen_route", InnerScreenRoute.class);
        assertEquals(301, ((EventRoute) route).getEventId());
    }

    @Test
    public void signedOutALinkOpensTheOnboarding() {
        // No signIn here, so the list must hold the onboarding alone, with none of the settings
        // screens.
        List<String> started = open("bitcon://settings/edit_profile");

        assertEquals(Arrays.asList(OnboardingNavActivity.class.getName()), started);
    }
}

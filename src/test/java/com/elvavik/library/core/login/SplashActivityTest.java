package com.elvavik.library.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.elvavik.activity.MainActivity;
import com.elvavik.activity.onboarding.OnboardingNavActivity;
import com.elvavik.library.core.preference.Credentials;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The launcher as Android starts it: after its minimum wait it opens the login flow when no one is
 * signed in, and the main screen when credentials are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void signedOutLaunchOpensTheLoginFlow() throws Exception {
        Intent next = launch();

        assertNotNull("the launcher opened no screen", next);
        assertEquals(OnboardingNavActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInLaunchOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.elvavik.library.core.preference.AppPreferences.getInstance(app);
        Credentials.create(Credentials.AuthMethod.EMAIL, "fan@example.com", "device-1").save();

        Intent next = launch();

        assertNotNull("the launcher opened no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra("from_splash", false));
    }

    @Test
    public void storedFacebookLoginStartsAndOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.elvavik.library.core.preference.AppPreferences.getInstance(app);
        // Dana (user 1 of the stand-in API server) signed in with Facebook: the start refreshes the
        // Facebook token through the SDK, which set itself up from the manifest
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").save();

        Intent next = launch();

        assertNotNull("the launcher opened no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherWaitsBeforeRouting() throws Exception {
        startLauncher();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Starts the activity that the manifest names as MAIN/LAUNCHER and returns what it opens. */
    private static Intent launch() throws Exception {
        startLauncher();
        Intent next = null;
        // The route is taken on a background scheduler once at least 500 ms have passed
        for (int i = 0; i < 80 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private static void startLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(SplashActivity.class, launch.setClassName(app, SplashActivity.class.getName())).setup();
    }
}

package com.elvavik.activity.providers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.elvavik.R;
import com.elvavik.library.core.preference.Credentials;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The Facebook linked-account screen (settings): for a user signed in by e-mail, Connect opens the
 * Facebook SDK's login screen, and a login that ends there without an account leaves the screen
 * unconnected and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLinkedAccountsActivityTest {

    @Test
    public void connectOpensFacebooksLoginAndALoginEndedThereLeavesItUnconnected() {
        Credentials.create(Credentials.AuthMethod.EMAIL, "sam@example.com", "device-1").saveAndReset(false);
        FacebookLinkedAccountsActivity activity = Robolectric.buildActivity(FacebookLinkedAccountsActivity.class,
                FacebookLinkedAccountsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Past the button's 1000 ms throttle from the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View connect = activity.findViewById(R.id.af_login);
        assertEquals(View.VISIBLE, connect.getVisibility());

        connect.performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.unfortunately_an_error_has_occurred), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, connect.getVisibility());
    }
}

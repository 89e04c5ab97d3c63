/*
 * Runs MainActivity under Robolectric with a signed-in user, Bluetooth LE reported as present, and
 * a saved chat name. It taps the floating chat button with a real touch sequence and finds the
 * chat fragment by its tag. One test checks the dialog's text. The other recreates the activity,
 * as a rotation would, and checks that the restored fragment is still showing and holds an RSVP
 * callback.
 */
package com.elvavik.library.bitchat.clean.presentation.chat;

import static com.elvavik.TestScreens.composeTexts;
import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elvavik.R;
import com.elvavik.activity.MainActivity;
import com.elvavik.library.core.preference.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * The event chat as the main screen opens it: a tap on the chat button joins the chat under the
 * saved name and shows the chat screen (ChatOnboardingDialogFragment), which stays with its RSVP
 * callback when the system recreates the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatOnboardingDialogFragmentTest {

    @Test
    public void theChatButtonOpensTheChatUnderTheSavedName() {
        MainActivity main = startTheMainScreenWithASavedChatName().get();
        ChatOnboardingDialogFragment chat = tapTheChatButton(main);

        assertNotNull(chat);
        assertTrue(chat.getDialog().isShowing());
        // Collects the texts under the dialog window's decor view, so the greeting is found
        // wherever it sits in the view tree.
        List<String> shown = composeTexts(chat.getDialog().getWindow().getDecorView());
        assertTrue(String.valueOf(shown), shown.contains("You are chatting as Dana"));
    }

    @Test
    public void theChatKeepsItsRsvpCallbackWhenTheSystemRecreatesTheMainScreen() {
        ActivityController<MainActivity> controller = startTheMainScreenWithASavedChatName();
        assertNotNull(tapTheChatButton(controller.get()));

        // A rotation: the chat comes back from the saved state, and the main screen hands it the callback.
        controller.recreate();
        // Recreation leaves work on the main looper; idling it lets the fragment manager restore
        // the dialog before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ChatOnboardingDialogFragment chat = (ChatOnboardingDialogFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag("ChatOnboardingDialogFragment");
        assertTrue(chat.getDialog().isShowing());
        assertNotNull(chat.getOnRsvpCallback());
    }

    private static ChatOnboardingDialogFragment tapTheChatButton(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        // The button gets a down and an up MotionEvent 50 ms apart rather than performClick, so
        // the view's own touch handling decides whether it was a click.
        View button = main.findViewById(R.id.am_chatgroup_floating_button);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Half a second of looper time lets the click's work and the fragment transaction run;
        // findFragmentByTag returns null if no chat was shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return (ChatOnboardingDialogFragment) main.getSupportFragmentManager().findFragmentByTag("ChatOnboardingDialogFragment");
    }

    private static ActivityController<MainActivity> startTheMainScreenWithASavedChatName() {
        signInAsDana();
        // The feature is reported as present before setup, so the activity sees it from its first
        // creation.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        AppPreferences.getInstance().setChatName("Dana");
        // setup takes the activity through create, start and resume, so its views exist before the
        // tap.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}

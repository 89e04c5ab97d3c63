/*
 * Drives the flag flow with Robolectric. Each test builds the reasons screen for a feed item id,
 * taps the scam reason, then builds the details screen from the intent the reasons screen started
 * and submits text on it. Replies arrive off the main thread, so waitFor idles the main looper
 * until the screen finishes or the expected toast shows. Sign-in runs before each test, so reports
 * go out signed in. Outcomes are read from the latest toast and from isFinishing.
 */
package com.elvavik.screen.flag_feed;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Flagging a feed item: the reasons screen opens the details screen for the chosen reason, and
 * the details go to the stand-in API server as a report; the screen closes with thanks when the
 * server takes it, and stays open with an error when it doesn't.
 */
@RunWith(RobolectricTestRunner.class)
public class FlagFeedItemActivityTest {

    /**
     * Application context, used to build the reasons intent and to resolve the strings that the
     * toasts are compared with.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void signIn() {
        signInAsDana();
    }

    /**
     * Returns a set-up details screen. On the way it checks that the scam tap finishes the reasons
     * screen and that the details title shows the scam wording, so each test starts from a screen
     * reached by the click.
     */
    private FlagFeedItemDetailsActivity chooseScam(int activityId) {
        FlagFeedItemActivity reasons = Robolectric.buildActivity(FlagFeedItemActivity.class,
                FlagFeedItemActivity.createIntent(context, activityId, null)).setup().get();
        reasons.findViewById(R.id.fffi_scam).performClick();
        // The details screen is built from this exact intent, so it gets whatever extras the
        // reasons screen put in.
        Intent next = shadowOf(reasons).getNextStartedActivity();
        assertTrue(reasons.isFinishing());
        assertEquals(FlagFeedItemDetailsActivity.class.getName(), next.getComponent().getClassName());
        FlagFeedItemDetailsActivity details = Robolectric.buildActivity(FlagFeedItemDetailsActivity.class, next).setup().get();
        assertEquals(context.getString(R.string.it_is_a_scam),
                ((TextView) details.findViewById(R.id.ffed_action_title)).getText().toString());
        return details;
    }

    /**
     * Sets the problem text and taps submit without waiting, so callers must idle or poll
     * afterwards.
     */
    private static void submit(FlagFeedItemDetailsActivity details, String text) {
        ((EditText) details.findViewById(R.id.ffed_problem_detail)).setText(text);
        details.findViewById(R.id.ffed_submit_button).performClick();
    }

    /**
     * Polls for up to 20 seconds. Each round runs pending main-looper tasks and then sleeps 20 ms.
     * On timeout it returns silently, and the caller's assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void reportReachesServerAndCloses() throws InterruptedException {
        FlagFeedItemDetailsActivity details = chooseScam(1001);
        submit(details, "This post sells fake tickets");
        waitFor(details::isFinishing);

        assertTrue(details.isFinishing());
        assertEquals(context.getString(R.string.thanks_for_feedback_help_make_bit_better), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyDetailsAreNotSent() {
        FlagFeedItemDetailsActivity details = chooseScam(1001);
        submit(details, "");
        // One idle is enough here because the empty text is refused without waiting on any reply.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.please_describe_the_problem), ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
    }

    @Test
    public void reportOfUnknownItemShowsErrorAndStays() throws InterruptedException {
        FlagFeedItemDetailsActivity details = chooseScam(999999);
        submit(details, "Spam");
        String error = context.getString(R.string.error_try_again_later);
        // Waits on the toast rather than on isFinishing, because on this path the screen stays
        // open.
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
    }
}

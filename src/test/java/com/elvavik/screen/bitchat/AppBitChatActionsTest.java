/*
 * Drives the chat's rating path from start to end. A signed-in main activity supplies the chat
 * view model, and that model's RSVP helper starts the rating activity. The test builds that
 * activity from the captured intent, changes the stars and the comment, posts through the first
 * fragment's menu and answers the name dialog. It then reads the saved review back from the server
 * by event id. The looper is idled after each step that queues work on the main thread, so
 * intents, dialogs and fragments exist before they are read.
 */
package com.elvavik.screen.bitchat;

import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.elvavik.R;
import com.elvavik.activity.MainActivity;
import com.elvavik.library.artist_events_ui.reviews.ReviewsApi;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.Review;
import com.elvavik.screen.rate.RateConcertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.BitApiClient;
import unnamed.ChatOnboardingViewModel;
import unnamed.GsonProvider;

/**
 * The live chat's actions as the main screen gets them (its ChatOnboardingViewModel through the
 * Hilt factory, over AppBitChatActions): rating a past event opens the rating screen, whose post
 * (after asking a user without a name for one) sends the rating and comment to the stand-in API
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBitChatActionsTest {

    @Test
    public void ratingAnEventFromTheChatPostsTheReview() throws Exception {
        signInAsDana();
        // setup() takes the activity through create, start and resume; the idle after it runs
        // whatever those steps queued on the main looper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The provider is scoped to the main activity's store, so this is the instance that screen
        // itself gets, not a fresh one.
        ChatOnboardingViewModel chat = new ViewModelProvider(main).get(ChatOnboardingViewModel.class);
        EventStub event = GsonProvider.get().fromJson(
                "{\"id\": 301, \"title\": \"The Paper Lanterns with Ivy Marsh\", \"artist_id\": 101}", EventStub.class);
        // Event id 301 is given both as the argument and inside the stub; the review is read back
        // under the same id at the end.
        chat.rsvpHelper().openEventRating(main, 301, event);

        // Robolectric records started activities instead of launching them, so the intent is taken
        // from that queue and the rating screen is built from it by hand.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RateConcertActivity.class.getName(), started.getComponent().getClassName());
        RateConcertActivity rate = Robolectric.buildActivity(RateConcertActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The bar starts at five stars, so the later change to four shows that the posted value
        // comes from the user's edit and not the default.
        assertEquals(5f, ((RatingBar) rate.findViewById(R.id.ar_stars)).getRating(), 0f);
        ((RatingBar) rate.findViewById(R.id.ar_stars)).setRating(4f);
        ((TextView) rate.findViewById(R.id.ar_comment)).setText("Lovely night");
        // The menu selection is sent to the fragment at index 0, which takes it to be the screen's
        // only fragment.
        Fragment screen = rate.getSupportFragmentManager().getFragments().get(0);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.post));
        shadowOf(Looper.getMainLooper()).idle();

        // The user has no name yet: the screen asks for one and posts once it is saved.
        AlertDialog askName = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(askName);
        ((EditText) shadowOf(askName).getView()).setText("Dana");
        askName.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test takes the activity finishing as the sign that the post is done, then checks the
        // server on its own.
        waitFor(rate::isFinishing);

        assertTrue(rate.isFinishing());
        // blockingGet waits for the server's answer; the rating is compared with zero tolerance
        // because 4f converts to 4.0 exactly.
        Review review = BitApiClient.getSharedRetrofit().create(ReviewsApi.class).getEventReview(301).blockingGet().getReview();
        assertEquals(4.0, review.getRating(), 0.0);
        assertEquals("Lovely night", review.getMessage());
    }
}

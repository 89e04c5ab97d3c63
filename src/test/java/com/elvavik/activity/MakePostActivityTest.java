package com.elvavik.activity;

import static com.elvavik.TestScreens.setNoFeatureFlags;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;


import com.elvavik.R;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.ActivityFeedItem;
import com.elvavik.library.core.model.EventStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitApiClient;

/**
 * Making a post about an event, with the intent that the event page's action opens the post screen
 * with: the screen refuses an empty post and sends a written one to the event's feed on the
 * stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class MakePostActivityTest {

    private static List<String> eventPosts(int eventId) throws Exception {
        List<String> out = new ArrayList<>();
        for (ActivityFeedGroup group : BitApiClient.getSharedBitApi().getEventActivityFeedItems(eventId, 50, null, null)
                .execute().body().getGroups()) {
            for (Object item : group.getActivities()) {
                ActivityFeedItem activity = (ActivityFeedItem) item;
                if (activity.getObject() != null && activity.getObject().getPost() != null) {
                    out.add(activity.getObject().getPost().getMessage());
                }
            }
        }
        return out;
    }

    @Test
    public void thePostScreenFromAnEventPageRefusesAnEmptyPostAndSendsAWrittenOne() throws Exception {
        signInAsDana();
        setNoFeatureFlags();
        // The event page's own action (AppEventActions.onPostToEvent) opens the screen with this
        // intent once the login popup lets a signed-in user through.
        EventStub event = unnamed.GsonProvider.getGson().fromJson("{\"id\": 303, \"title\": \"Velvet Engine\"}", EventStub.class);
        Intent intent = MakePostActivity.createIntent(RuntimeEnvironment.getApplication(), event);
        MakePostActivity post = Robolectric.buildActivity(MakePostActivity.class, intent).setup().get();
        int before = eventPosts(303).size();

        // An empty post is not sent.
        post.onOptionsItemSelected(new RoboMenuItem(R.id.post));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter a message or upload a photo", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        assertEquals(before, eventPosts(303).size());

        ((EditText) post.findViewById(R.id.ac_edittext)).setText("Front row was worth the wait");
        post.onOptionsItemSelected(new RoboMenuItem(R.id.post));
        waitFor(post::isFinishing);
        assertTrue("post screen closed", post.isFinishing());
        assertEquals(11, shadowOf(post).getResultCode());
        assertEquals("Posted", ShadowToast.getTextOfLatestToast());
        assertTrue(eventPosts(303).contains("Front row was worth the wait"));
    }
}

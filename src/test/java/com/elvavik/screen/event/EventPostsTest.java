package com.elvavik.screen.event;

import static com.elvavik.TestScreens.find;
import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.setNoFeatureFlags;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvavik.R;
import com.elvavik.TestScreens.Host;
import com.elvavik.library.core.model.Comment;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.profile.account.AccountProfileFragment;
import com.elvavik.screen.EventLauncher;
import com.elvavik.screen.comment.CommentActivity;
import com.elvavik.view.WriteSomethingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitApiClient;
import unnamed.FeedItemView;

/**
 * The posts on an event's page (the event's own feed under its details): the post about event 303
 * shows; its comment button opens the comments screen, where an empty comment is not sent and a
 * written one reaches the stand-in API server and shows there, counted; one that cannot be sent
 * stays in the field, with an error.
 */
@RunWith(RobolectricTestRunner.class)
public class EventPostsTest {

    private static final String POST = "Anyone going to Riverside Hall this weekend?";

    private static FeedItemView postView(View view) {
        if (view instanceof FeedItemView && texts(view).contains(POST)) {
            return (FeedItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FeedItemView found = postView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> serverComments() throws Exception {
        List<String> out = new ArrayList<>();
        for (Comment comment : BitApiClient.getSharedBitApi().getComments(1007).execute().body().getComments()) {
            out.add(comment.getMessage());
        }
        return out;
    }

    // Opens the comments of the event page's post, as a tap on the post's comment button does, once
    // the screen shows the post's comment from the server.
    private static CommentActivity openPostComments() throws Exception {
        signInAsDana();
        setNoFeatureFlags();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.findViewById(android.R.id.content);
        waitFor(() -> find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class) != null);

        EventLauncher.openEvent(find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class), 303, null, null);
        waitFor(() -> {
            layout(root);
            return postView(root) != null;
        });
        FeedItemView post = postView(root);
        assertNotNull(texts(root).toString(), post);

        post.getFooter().getChildAt(2).performClick();
        Intent comments = shadowOf(host).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());

        // Sign-in stores the profile's name; a comment needs one.
        AppPreferences.peekInstance().setFirstName("Dana");
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, comments).setup().get();
        View screenRoot = screen.findViewById(android.R.id.content);
        waitFor(() -> {
            layout(screenRoot);
            return texts(screenRoot).contains("I might!");
        });
        return screen;
    }

    @Test
    public void aPostOnTheEventPageTakesAComment() throws Exception {
        CommentActivity screen = openPostComments();
        View screenRoot = screen.findViewById(android.R.id.content);
        WriteSomethingView write = screen.findViewById(R.id.widget_write);
        int before = serverComments().size();

        // An empty comment is not sent.
        write.getSendView().performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, serverComments().size());

        write.getEditText().setText("See you there!");
        write.getSendView().performClick();
        // Once the server has taken it, the screen counts it and shows it.
        waitFor(() -> {
            layout(screenRoot);
            return texts(screenRoot).contains("2 comments");
        });
        assertTrue(serverComments().contains("See you there!"));
        assertTrue(texts(screenRoot).toString(), texts(screenRoot).contains("2 comments"));
        assertTrue(texts(screenRoot).toString(), texts(screenRoot).contains("See you there!"));
    }

    @Test
    public void aCommentThatCannotBeSentStaysInTheField() throws Exception {
        CommentActivity screen = openPostComments();
        WriteSomethingView write = screen.findViewById(R.id.widget_write);

        // The connection is lost before the comment is sent.
        stubs.api.ApiServer.get().stop();
        write.getEditText().setText("See you there!");
        write.getSendView().performClick();
        waitFor(() -> write.getEditText().getText().length() > 0);

        assertEquals("See you there!", write.getEditText().getText().toString());
        assertEquals(screen.getString(R.string.unfortunately_an_error_has_occurred), ShadowToast.getTextOfLatestToast());
    }
}

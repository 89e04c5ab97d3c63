/*
 * Signs in, saves three rows through SaveCachePreviousUseCase, and starts ConciergeChatActivity,
 * whose list then shows them. It clicks the suggestion Button and checks that the list still has
 * three rows, with the same text now in a plain TextView. The private helpers lay the RecyclerView
 * out at a fixed size and walk its view tree for texts.
 */
package com.elvavik.library.concierge.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.concierge.domain.usecase.SaveCachePreviousUseCase;
import com.elvavik.library.core.preference.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.FeedItem;

/**
 * The concierge chat screen opens for a signed-in user with the rows its view model gives (here the rows kept from the
 * last chat), and a tapped suggestion is sent as the user's message in place of the suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class ConciergeChatActivityTest {

    @Test
    public void chatShowsItsRowsAndSendsATappedSuggestion() {
        // Credentials are saved before the activity is built, so it starts with a signed-in user.
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        // The rows are cached before the activity starts, so they are already there when its view
        // model loads.
        new SaveCachePreviousUseCase().saveList(Arrays.asList(
                new FeedItem.UserMessageItem("Any jazz tonight?"),
                new FeedItem.TextItem("m1", "Here is what I found"),
                new FeedItem.SimilarArtistsItem(Collections.singletonList("Who else plays?"))));

        ConciergeChatActivity activity = Robolectric.buildActivity(ConciergeChatActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.cc_chat_list);
        layOut(list);

        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "Any jazz tonight?", "Here is what I found", "Who else plays?")));

        Button suggestion = (Button) find(list, "Who else plays?");
        suggestion.performClick();
        // 300 ms of looper time lets the click's update reach the adapter before the list is laid
        // out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        layOut(list);

        // Still three rows: the sent message takes the suggestion row's place instead of being
        // added after it.
        assertEquals(3, list.getAdapter().getItemCount());
        View sent = find(list, "Who else plays?");
        // The text now sits in a TextView that is not a Button, so it is a message row rather than
        // a tappable suggestion.
        assertTrue(sent instanceof TextView && !(sent instanceof Button));
    }

    private static void layOut(RecyclerView list) {
        // RecyclerView creates row views only after measure and layout; exact 1080 by 1920 specs
        // give it a screen-sized area to bind its rows into.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out, null);
        return out;
    }

    /**
     * The one-element array lets the recursive walk hand back its match; the last match in walk
     * order wins, and null is returned when nothing matches.
     */
    private static View find(View view, String text) {
        View[] found = new View[1];
        collect(view, new ArrayList<>(), new Object[] {text, found});
        return found[0];
    }

    /**
     * Depth-first: a view's own text is recorded before its children's. Button extends TextView,
     * so button labels are collected too. search is null for a plain text dump; otherwise it holds
     * the text to match and the array to store the match in.
     */
    private static void collect(View view, List<String> out, Object[] search) {
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            out.add(text);
            if (search != null && text.equals(search[0])) {
                ((View[]) search[1])[0] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, search);
            }
        }
    }
}

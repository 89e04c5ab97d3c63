/*
 * Starts MainActivity for a signed-in user, picks the chat item from the container fragment's
 * menu, and checks that ConciergeChatActivity is started, then builds that activity from the same
 * intent. It waits on the chat list's rendered texts, first for a suggested question and then for
 * the answer to a typed question. Along the way it checks that an empty send adds no row and that
 * only matching events are listed.
 */
package com.elvavik.library.concierge.presentation;

import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Discover's Ask connects to the concierge (its stand-in server, stubs/api-server) and opens the
 * chat, which greets with suggested questions; the send button sends no empty message, and a typed
 * question shows the events that match it.
 */
@RunWith(RobolectricTestRunner.class)
public class AskConciergeTest {

    @Test
    public void askOpensTheChatAndAQuestionShowsTheMatchingEvents() throws InterruptedException {
        signInAsDana();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the activities the main screen started on its own, so the next one read is the
        // one the menu item starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start itself opened
        }
        main.getSupportFragmentManager().findFragmentById(R.id.am_container)
                .onOptionsItemSelected(new RoboMenuItem(R.id.CHAT_BOT));
        Intent[] started = new Intent[1];
        // The one-element array holds the intent found inside the lambda, because a lambda cannot
        // assign to a local variable.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ConciergeChatActivity.class.getName(), started[0].getComponent().getClassName());

        ConciergeChatActivity chat = Robolectric.buildActivity(ConciergeChatActivity.class, started[0]).setup().get();
        // One header: the layout's own (Back, New chat), not the container's bar above it.
        assertEquals(View.GONE, chat.getToolbar().getVisibility());
        RecyclerView list = chat.findViewById(R.id.cc_chat_list);
        // A suggestion is recognised by its shape, words followed by "shows in" and a place,
        // rather than by a fixed text.
        waitFor(() -> shown(list).stream().anyMatch(text -> text.matches("\\w.* shows in \\w+")));
        // This row count, taken before the empty send, is the baseline for the assertion after it.
        int rows = list.getAdapter().getItemCount();

        Button send = chat.findViewById(R.id.cc_send_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        send.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no text typed, the send button is not activated and the click adds no row.
        assertFalse(send.isActivated());
        assertEquals(rows, list.getAdapter().getItemCount());

        ((EditText) chat.findViewById(R.id.cc_message_input)).setText("rock shows in Austin");
        send.performClick();
        // The answer row names the count and quotes the typed question in curly quotes; the event
        // titles are read once it appears.
        waitFor(() -> shown(list).contains("I found 2 events for \u201crock shows in Austin\u201d."));
        List<String> texts = shown(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "rock shows in Austin", "The Paper Lanterns with Ivy Marsh", "Lucas Amaro")));
        // Ruby Calder plays pop in Austin
        assertFalse(texts.toString(), texts.contains("Ruby Calder"));
    }

    /**
     * Lays the list out before reading it, so newly added rows are bound to views and their texts
     * can be collected.
     */
    private static List<String> shown(RecyclerView list) {
        layout(list);
        return texts(list);
    }
}

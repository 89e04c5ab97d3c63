/*
 * Builds ChatRepositoryImpl with a new WebSocketClient and the shared Gson and database, then
 * calls handle directly with message strings, never opening a socket. Each test reads getState for
 * what is shown and getLoading for the wait. A waiting message clears the view and turns loading
 * on, and a responses message, an idle message or an unparseable string each turn it off.
 */
package com.elvavik.library.concierge.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import unnamed.GsonProvider;
import unnamed.ServerMessage;
import unnamed.WebSocketClient;

/**
 * How the concierge chat turns the socket's messages into what the chat shows: a text answer,
 * follow-up questions as hints, the waiting state, and a message that does not parse.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRepositoryImplTest {

    /**
     * Each test builds its own repository, so no state carries over from another test.
     */
    private static ChatRepositoryImpl repository() {
        Context context = ApplicationProvider.getApplicationContext();
        return new ChatRepositoryImpl(context, new WebSocketClient(), GsonProvider.getGson(),
                DatabaseHelper.getInstance(context));
    }

    @Test
    public void aTextAnswerWinsOverItsFencedHintsAndEndsTheWait() {
        ChatRepositoryImpl chat = repository();

        chat.handle("{\"type\":\"waiting\"}");
        // A waiting message publishes the Cleared singleton, which is compared by identity.
        assertSame(ServerMessage.Cleared.INSTANCE, chat.getState().getValue());
        assertTrue(chat.getLoading().getValue());

        // The three responses are plain text, a fenced json array and an empty string; only the
        // plain text reaches the ResponseMessage, together with message id m1.
        chat.handle("{\"type\":\"responses\",\"message_id\":\"m1\",\"responses\":"
                + "[\"Hello there\",\"```json\\n[\\\"a\\\",\\\"b\\\"]\\n```\",\"\"]}");

        assertEquals(new ServerMessage.ResponseMessage(Collections.singletonList("Hello there"), "m1"),
                chat.getState().getValue());
        assertFalse(chat.getLoading().getValue());
    }

    @Test
    public void followUpQuestionsAloneBecomeHintsUntilTheServerIdles() {
        ChatRepositoryImpl chat = repository();

        // The only response is a JSON object holding follow_up_questions, so the state becomes a
        // HintsMessage with those questions in order instead of a text answer.
        chat.handle("{\"type\":\"responses\",\"message_id\":\"m2\",\"responses\":"
                + "[\"{\\\"follow_up_questions\\\":[\\\"Who plays tonight?\\\",\\\"Any jazz?\\\"]}\"]}");
        assertEquals(new ServerMessage.HintsMessage(Arrays.asList("Who plays tonight?", "Any jazz?"), "m2"),
                chat.getState().getValue());

        // idle replaces the hints with the Idle singleton and turns loading off.
        chat.handle("{\"type\":\"idle\"}");
        assertSame(ServerMessage.Idle.INSTANCE, chat.getState().getValue());
        assertFalse(chat.getLoading().getValue());
    }

    @Test
    public void aMessageThatDoesNotParseEndsTheWaitAndKeepsWhatShows() {
        ChatRepositoryImpl chat = repository();
        chat.handle("{\"type\":\"waiting\"}");

        // A string that is not JSON changes no state: the Cleared value from waiting stays, and
        // only loading turns false.
        chat.handle("not json");

        assertSame(ServerMessage.Cleared.INSTANCE, chat.getState().getValue());
        assertFalse(chat.getLoading().getValue());
        chat.handle("{\"type\":\"idle\"}"); // stops the heartbeat that "waiting" started
    }
}

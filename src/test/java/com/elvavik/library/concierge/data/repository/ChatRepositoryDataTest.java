/*
 * Feeds raw JSON strings to ChatRepositoryImpl.handle, as the socket would, and reads what it
 * publishes as state and loading. A searchVenues answer with two venues becomes a list whose first
 * row is a title and second row is the venue list. An empty result turns loading off after a
 * waiting message turned it on.
 */
package com.elvavik.library.concierge.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.GsonProvider;
import unnamed.ServerMessage;
import unnamed.WebSocketClient;

/**
 * A "data" answer of the concierge chat (its ChatData): what the function found, under a title that
 * carries the query as the server understood it (its "_links"); a search that finds nothing ends
 * the wait.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRepositoryDataTest {

    @Test
    public void severalVenuesFoundComeUnderATitleWithTheQueryTheServerUnderstood() {
        Context context = ApplicationProvider.getApplicationContext();
        ChatRepositoryImpl chat = new ChatRepositoryImpl(context, new WebSocketClient(), GsonProvider.getGson(),
                DatabaseHelper.getInstance(context));

        chat.handle("{\"type\":\"data\",\"function\":\"searchVenues\",\"query\":{\"term\":\"jazz clubs\"},"
                + "\"data\":{\"venues\":[{\"id\":11,\"name\":\"Blue Room\"},{\"id\":12,\"name\":\"Vault\"}],"
                + "\"_links\":{\"query_info\":{\"query\":{\"term\":\"jazz venues in Oslo\"}}}}}");

        // The state is a SocketList whose rows are read by position: the title first, then the
        // venues.
        ServerMessage.SocketList shown = (ServerMessage.SocketList) chat.getState().getValue();
        ServerMessage.QueryTitle title = (ServerMessage.QueryTitle) shown.getSockets().get(0);
        // The title keeps both terms: the next query comes from data._links.query_info and the
        // current query from the message's own query field.
        assertEquals("jazz venues in Oslo", title.getNextQuery().getTerm());
        assertEquals("jazz clubs", title.getCurrentQuery().getTerm());
        // The count is a string holding the number of venues in the answer, here two.
        assertEquals("2", title.getCount());
        assertEquals(2, ((ServerMessage.VenueList) shown.getSockets().get(1)).getVenues().size());
    }

    @Test
    public void aSearchThatFindsNothingEndsTheWait() {
        Context context = ApplicationProvider.getApplicationContext();
        ChatRepositoryImpl chat = new ChatRepositoryImpl(context, new WebSocketClient(), GsonProvider.getGson(),
                DatabaseHelper.getInstance(context));
        // waiting turns loading on first, so the false value read below shows that the empty
        // answer turned it off.
        chat.handle("{\"type\":\"waiting\"}");

        chat.handle("{\"type\":\"data\",\"function\":\"searchVenues\",\"query\":{\"term\":\"jazz clubs\"},"
                + "\"data\":{\"venues\":[]}}");

        assertFalse(chat.getLoading().getValue());
        chat.handle("{\"type\":\"idle\"}"); // stops the heartbeat that "waiting" started
    }
}

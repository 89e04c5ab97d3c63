/*
 * Feeds server messages one at a time to the concierge chat list updater, starting each sequence
 * from null, and compares the resulting rows with expected ones, which relies on value equality of
 * the row classes. Each step passes the previous result back in, so a test traces how one list
 * changes across a message sequence. The last test instead checks that a festival follow record is
 * written into the card it matches and that the card's position is reported.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.FestivalStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How the concierge chat's rows follow the socket's messages: streamed parts join one answer, the
 * final answer replaces them, suggested questions replace their raw streamed text, and the end
 * marker stays single and last.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedListUpdaterTest {

    /**
     * The application context is passed to every applyAction call.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Raw List, so a test can mix row classes and start from null.
     */
    private List apply(ServerMessage message, List items) {
        return FeedListUpdater.INSTANCE.applyAction(context, message, items);
    }

    @Test
    public void streamedPartsJoinOneAnswerThatTheFinalAnswerReplaces() {
        // A delta on a null list starts one text row; two Cleared messages still leave one end
        // marker after it.
        List items = apply(new ServerMessage.DeltaMessage("1.\tAl", "m1"), null);
        items = apply(ServerMessage.Cleared.INSTANCE, items);
        items = apply(ServerMessage.Cleared.INSTANCE, items);
        assertEquals(Arrays.asList(new FeedItem.TextItem("m1", "1.\tAl"), FeedItem.EndMarkerItem.INSTANCE), items);

        // A delta with the same id m1 appends "pha" to "1.\tAl", giving "1.\tAlpha", and the end
        // marker goes.
        items = apply(new ServerMessage.DeltaMessage("pha", "m1"), items);
        assertEquals(Collections.singletonList(new FeedItem.TextItem("m1", "1.\tAlpha")), items);

        // The final answer for m1 replaces the streamed text; in the expected row the tab after
        // "1." has become a space.
        items = apply(new ServerMessage.ResponseMessage(Collections.singletonList("1.\tAlpha and more"), "m1"), items);
        assertEquals(Collections.singletonList(new FeedItem.TextItem("m1", "1. Alpha and more")), items);

        // A new id, m2, adds a second row instead of appending to m1.
        items = apply(new ServerMessage.DeltaMessage("Next", "m2"), items);
        assertEquals(Arrays.asList(new FeedItem.TextItem("m1", "1. Alpha and more"), new FeedItem.TextItem("m2", "Next")), items);
    }

    @Test
    public void suggestedQuestionsReplaceTheirRawTextAndStayBeforeTheEndMarker() {
        List hints = Arrays.asList("Who plays tonight?", "Any jazz?");

        List items = apply(new ServerMessage.DeltaMessage("Sure", "m1"), null);
        // The raw "```json [" streamed for m2 is dropped when hints with id m2 arrive, and a
        // SimilarArtistsItem takes its place.
        items = apply(new ServerMessage.DeltaMessage("```json [", "m2"), items);
        items = apply(new ServerMessage.HintsMessage(hints, "m2"), items);
        assertEquals(Arrays.asList(new FeedItem.TextItem("m1", "Sure"), new FeedItem.SimilarArtistsItem(hints)), items);

        // Starting again from m1 alone, Cleared adds the end marker and hints with id m3 are
        // placed before it.
        items = apply(ServerMessage.Cleared.INSTANCE, Collections.singletonList(new FeedItem.TextItem("m1", "Sure")));
        items = apply(new ServerMessage.HintsMessage(hints, "m3"), items);
        assertEquals(Arrays.asList(new FeedItem.TextItem("m1", "Sure"), new FeedItem.SimilarArtistsItem(hints),
                FeedItem.EndMarkerItem.INSTANCE), items);

        // Idle removes the end marker and leaves the other rows as they were.
        assertEquals(Arrays.asList(new FeedItem.TextItem("m1", "Sure"), new FeedItem.SimilarArtistsItem(hints)),
                apply(ServerMessage.Idle.INSTANCE, items));
    }

    @Test
    public void anAnswersLinkPlaceholdersAreFilledOrRemoved() {
        // ${came_from} is filled with 346 and ${ref} is left empty, so the key stays with no
        // value.
        List items = apply(new ServerMessage.ResponseMessage(Collections.singletonList(
                "Tickets: https://www.concerts.example/e/301?came_from=${came_from}&ref=${ref}"), "m1"), null);
        assertEquals(Collections.singletonList(new FeedItem.TextItem("m1",
                "Tickets: https://www.concerts.example/e/301?came_from=346&ref=")), items);
    }

    @Test
    public void followingAFestivalShownWithoutAFollowRecordUpdatesItsCard() {
        // The card has id 401 and festival_parent_id 41, and no follower yet; the follow record is
        // built with 41, and the card's own id 401 does not appear in it.
        FestivalWrapper card = new FestivalWrapper(GsonProvider.get().fromJson(
                "{\"id\": 401, \"festival_parent_id\": 41}", FestivalStub.class), null);
        List items = Collections.singletonList(new FeedItem.FestivalsItem(Collections.singletonList(card)));
        FestivalFollower followed = FestivalFollower.Companion.create(41, 7, true);

        // The result lists the positions of changed rows, here [0], and the card now holds the
        // record.
        assertEquals(Collections.singletonList(0), FeedListUpdater.INSTANCE.updateFestivalFollowers(
                Collections.singletonList(followed), items));
        assertEquals(followed, card.getFollower());
    }
}

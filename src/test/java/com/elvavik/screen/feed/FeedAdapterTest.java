/*
 * Loads the signed-in user's feed through the API client, waits until it is stored in the
 * database, and gives those stored groups to FeedAdapter. One test checks the row count and row
 * types that the ad spacing produces, and another checks the ends of that spacing with two groups
 * and with none. A third taps the like button on a bound row and follows the like to the server
 * and back. All waiting polls the main looper with a 20-second deadline.
 */
package com.elvavik.screen.feed;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvavik.activityfeed.view.FeedItemSingleFooterView;
import com.elvavik.library.core.activity.TermsActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.Comment;
import com.elvavik.library.core.model.feed.FeedGroupInterface;
import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.view.AudioControllerButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.FeedEventListener;
import unnamed.FeedItemData;
import unnamed.FeedItemView;
import unnamed.PlaybackOwner;

/**
 * The feed tab's list: signed in as a user of the stand-in API server, the feed that the server
 * answers is stored and shown by FeedAdapter, one row per group with ads between them; a like
 * tapped on an item reaches the server and shows at once, and is taken back when the server
 * refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdapterTest {

    /**
     * The application context, shared by the API client and the database helper lookups.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /** Signs Dana in and asks the server for her feed, as the feed tab's fetcher does. */
    private List<ActivityFeedGroup> loadFeed() throws InterruptedException {
        signInAsDana();
        // Holds whichever callback fires, a Response or an ApiError, so one null check covers both
        // outcomes.
        AtomicReference<Object> answer = new AtomicReference<>();
        BitApiClient.fromContext(context).getActivities(null, null, 1, new ApiCallback() {
            @Override
            public void onSuccess(Call call, Response response) {
                answer.set(response);
            }

            @Override
            public void onError(Call call, ApiError error) {
                answer.set(error);
            }
        });
        waitFor(() -> answer.get() != null);
        // A timeout leaves the reference null, which fails here, and so does an ApiError.
        assertTrue(answer.get() instanceof Response);
        // The answer is stored off the main thread; the list shows what is stored.
        waitFor(() -> !DatabaseHelper.getInstance(context).getActivityFeedItems().isEmpty());
        // Returns a fresh read of the table, so callers get the groups as they were stored.
        return DatabaseHelper.getInstance(context).getActivityFeedItems();
    }

    /**
     * Unlike idleFor, idle runs only tasks that are already due and does not move the looper
     * clock; the loop gives up silently at the deadline.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Sizes, measures and lays out the list by hand at 1080 by 20000 pixels, then drains the
     * looper, so the adapter's rows are bound as child views when this returns.
     */
    private RecyclerView show(TermsActivity activity, FeedAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 20000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Searches depth-first in child order: returns the view itself if it is a FeedItemView,
     * otherwise the first one found below it, or null.
     */
    private static FeedItemView firstItemView(View view) {
        if (view instanceof FeedItemView) return (FeedItemView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FeedItemView found = firstItemView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Joins the text of every TextView depth-first, each followed by a newline; visibility is not
     * checked, so hidden views count too.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void feedFromTheServerShowsWithAdsBetweenGroups() throws InterruptedException {
        List<ActivityFeedGroup> groups = loadFeed();
        // At least three groups are needed for index 2 to carry an ad, which the type check below
        // relies on.
        assertTrue(groups.size() >= 3);
        TermsActivity activity = Robolectric.buildActivity(TermsActivity.class).setup().get();
        FeedAdapter adapter = new FeedAdapter(activity, activity, new NoOpListener());

        adapter.setItems(groups, false);

        // An ad follows the third group of every ten and the eighth.
        int ads = 0;
        // For 13 groups, indices 2, 7 and 12 match, so 3 ads and 16 rows are expected.
        for (int i = 0; i < groups.size(); i++) if (i % 10 == 2 || i % 10 == 7) ads++;
        assertEquals(groups.size() + ads, adapter.getItemCount());
        // Position 3 is the row right after group index 2, the first ad, so it must have the ad
        // row type 255.
        assertEquals(255, adapter.getItemViewType(3));
        // The first row, bound as the list binds it (the ad rows need the ad SDK).
        RecyclerView list = new RecyclerView(activity);
        // The holder is created and bound directly on an unattached RecyclerView, skipping layout.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        FeedItemInterface first = groups.get(0).getActivities().get(0);
        String shown = texts(row.itemView);
        // String.valueOf makes a null actor name match the text "null"; the shown texts serve as
        // the failure message.
        assertTrue(shown, shown.contains(String.valueOf(first.getActor().getActorName())));
    }

    @Test
    public void oneOrTwoGroupsGetTheirAdAtTheEndAndNoneGetsNoAd() throws InterruptedException {
        List<ActivityFeedGroup> groups = loadFeed();
        TermsActivity activity = Robolectric.buildActivity(TermsActivity.class).setup().get();
        FeedAdapter adapter = new FeedAdapter(activity, activity, new NoOpListener());

        adapter.setItems(new ArrayList<>(groups.subList(0, 2)), false);
        // Two groups give two rows plus one ad after the last, at position 2.
        assertEquals(3, adapter.getItemCount());
        assertEquals(255, adapter.getItemViewType(2));

        adapter.setItems(new ArrayList<>(), false);
        // An empty list yields no rows at all, not a lone ad.
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void likeReachesTheServerAndShowsAndARefusedLikeIsTakenBack() throws InterruptedException {
        List<ActivityFeedGroup> groups = loadFeed();
        TermsActivity activity = Robolectric.buildActivity(TermsActivity.class).setup().get();
        FeedAdapter adapter = new FeedAdapter(activity, activity, new NoOpListener());
        ActivityFeedGroup group = null;
        // Takes the first group whose first item is neither liked by the user nor itself a like,
        // so the tap adds a new like; if no group qualifies, group stays null and the next line
        // throws.
        for (ActivityFeedGroup candidate : groups) {
            FeedItemInterface item = candidate.getActivities().get(0);
            if (!item.isLikedByUser() && !"like".equals(item.getVerb())) {
                group = candidate;
                break;
            }
        }
        FeedItemInterface item = group.getActivities().get(0);
        int likesBefore = item.getLikeCount();
        adapter.setItem(group);
        RecyclerView list = show(activity, adapter);
        // In the footer, child 0 is the like button and child 1 is the like count text.
        FeedItemSingleFooterView footer = firstItemView(list.getChildAt(0)).getFooter();

        footer.getChildAt(0).performClick();

        // Shown at once, before the server answers.
        assertEquals("Liked", ((TextView) footer.getChildAt(0)).getText().toString());
        // With 0 likes before, the count reads "1 like"; with 4 it reads "5 likes".
        assertEquals((likesBefore + 1) + (likesBefore + 1 == 1 ? " like" : " likes"), ((TextView) footer.getChildAt(1)).getText().toString());
        // The server now counts Dana among the likers.
        waitFor(() -> likers(item.getId()).contains("Dana"));
        assertTrue(likers(item.getId()).contains("Dana"));

        // A like of an item that the server doesn't hold is refused and taken back.
        ActivityFeedGroup gone = group;
        // The liked flag is reset and the group rebound before the id changes, so the next tap
        // again adds a like, this time for an id the server doesn't hold.
        item.setIsLikedByUser(false);
        adapter.setItem(gone);
        shadowOf(Looper.getMainLooper()).idle();
        setId(item, 987654);
        // A new RecyclerView is built so the row is bound again with the changed id.
        list = show(activity, adapter);
        FeedItemSingleFooterView refusedFooter = firstItemView(list.getChildAt(0)).getFooter();
        refusedFooter.getChildAt(0).performClick();
        // Waits for the item's own flag to flip back, then drains the looper so the button's label
        // is redrawn.
        waitFor(() -> !item.isLikedByUser());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(item.isLikedByUser());
        assertEquals("Like", ((TextView) refusedFooter.getChildAt(0)).getText().toString());
    }

    /** The first names of the users that the server counts as liking the activity. */
    private static List<String> likers(int activityId) {
        List<String> names = new ArrayList<>();
        try {
            for (com.elvavik.library.core.model.User user : BitApiClient.getSharedBitApi().getUsersWhoLikeActivity(activityId).execute().body().getUsers()) {
                names.add(user.getFirstName());
            }
        } catch (Exception e) {
            // not answered yet
        }
        return names;
    }

    /**
     * Throws ClassCastException unless the item is an ActivityFeedItem.
     */
    private static void setId(FeedItemInterface item, int id) {
        ((com.elvavik.library.core.model.ActivityFeedItem) item).setId(id);
    }

    /** The feed's listener; these tests tap only the like button, which the item handles itself. */
    private static class NoOpListener implements FeedEventListener {
        @Override public void onItemClick(FeedItemInterface feedItem) { }
        @Override public void onGroupClick(FeedGroupInterface feedGroup) { }
        @Override public void onGroupItemClick(FeedGroupInterface feedGroup, int position) { }
        @Override public void onRetry(int position) { }
        @Override public void onItemDismiss(FeedItemInterface feedItem) { }
        @Override public void onGroupScrolled(FeedGroupInterface feedGroup, int lastVisiblePosition, int itemCount, int dismissedItemCount) { }
        @Override public void onArtistAudioClick(AudioControllerButton audioControllerButton, ArtistStub artistStub) { }
        @Override public void onHeaderClick(int position) { }
        @Override public boolean onLinkClicked(String link) { return false; }
        @Override public void onItemLongClick(FeedItemInterface feedItem) { }
        @Override public void onItemShare(FeedItemInterface feedItem) { }
        @Override public void onItemComment(FeedItemInterface feedItem) { }
        @Override public void onItemLike(FeedItemInterface feedItem) { }
        @Override public void onAudioButtonClick(AudioControllerButton audioControllerButton, PlaybackOwner playbackOwner, FeedItemData feedItemData) { }
        @Override public void onCommentClick(int position, Comment comment) { }
        @Override public void onItemReport(FeedItemInterface feedItem) { }
    }
}

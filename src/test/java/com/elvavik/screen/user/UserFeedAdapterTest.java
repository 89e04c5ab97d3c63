/*
 * Builds the suggested-friends card holder straight from UserFeedAdapter inside a bare host
 * activity, loads one suggested friend and watches the card's inner list adapter for removals. The
 * card is measured and laid out by hand so the list creates a row to click. Tapping that row's
 * button must report exactly one removal, at position 0.
 */
package com.elvavik.screen.user;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.TestScreens.Host;
import com.elvavik.library.core.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The suggested friends card of a user's feed: tracking a suggested friend takes that friend's
 * row off the card.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFeedAdapterTest {

    @Test
    public void trackingTheLastSuggestedFriendRemovesItsRowOnce() {
        signInAsDana();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The last two constructor arguments are null; the card is exercised without them.
        UserFeedAdapter feed = new UserFeedAdapter(new User(), host, null, null);
        UserFeedAdapter.SuggestedFriendsCardViewHolder card = (UserFeedAdapter.SuggestedFriendsCardViewHolder)
                feed.onCreateViewHolder(new FrameLayout(host), UserFeedAdapter.UserFeedItem.INVITE_FRIENDS);
        host.setContentView(card.itemView);
        User friend = new User();
        friend.setId(2);
        friend.setFirstName("Sam");
        card.loadView(Collections.singletonList(friend));
        RecyclerView friends = card.itemView.findViewById(R.id.csa_recycler_view);
        // Records the start of every removal event, so a repeated notification would show as a
        // second entry and fail the single-element check.
        List<Integer> removed = new ArrayList<>();
        friends.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        // Without measuring and laying out, the RecyclerView creates no child rows and
        // getChildAt(0) would be null.
        card.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        card.itemView.layout(0, 0, 1080, card.itemView.getMeasuredHeight());

        friends.getChildAt(0).findViewById(R.id.ip_button).performClick();

        assertEquals(Collections.singletonList(0), removed);
    }
}

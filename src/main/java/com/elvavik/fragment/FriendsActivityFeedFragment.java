/*
 * Configures the shared activity-feed list to show only friends' activity by returning the FRIENDS
 * filter, and supplies its empty state. When the list is empty, the empty view says there is no
 * friend activity and its button opens the find-friends screen.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.view.View;

import com.elvavik.FindFriendsActivity;
import com.elvavik.R;
import com.elvavik.adapter.ActivityFeedAdapter;
import com.elvavik.base.ActivityFeedListFragment;

public class FriendsActivityFeedFragment extends ActivityFeedListFragment {

    @Override
    protected void setUpEmptyListView() {
        mEmptyListView.setEmptyListText(getString(R.string.no_friend_activity));
        mEmptyListView.setButtonText(getString(R.string.find_friends));
        mEmptyListView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FindFriendsActivity.class));
            }
        });
    }

    @Override
    protected ActivityFeedAdapter.FeedFilter getFilter() {
        return ActivityFeedAdapter.FeedFilter.FRIENDS;
    }

    @Override
    protected String getScreenName() {
        return "Activity Feed Friends Screen";
    }
}

/*
 * Shows the activity feed restricted to the ARTISTS filter, with the same no-recent-activity empty
 * text as the all-activity feed; only the filter and the screen name differ.
 */
package com.elvavik.fragment;

import com.elvavik.R;
import com.elvavik.adapter.ActivityFeedAdapter;
import com.elvavik.base.ActivityFeedListFragment;

public class ArtistActivityFeedFragment extends ActivityFeedListFragment {
    @Override
    protected ActivityFeedAdapter.FeedFilter getFilter() {
        return ActivityFeedAdapter.FeedFilter.ARTISTS;
    }

    @Override
    protected void setUpEmptyListView() {
        mEmptyListView.setEmptyListText(getResources().getString(R.string.no_recent_activity));
    }

    @Override
    protected String getScreenName() {
        return "Activity Feed Artists Screen";
    }
}

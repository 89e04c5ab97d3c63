/*
 * Shows the activity feed with the ALL filter, supplying the shared feed list fragment with its
 * empty-list text and the screen name it reports under.
 */
package com.elvavik.fragment;

import com.elvavik.R;
import com.elvavik.adapter.ActivityFeedAdapter;
import com.elvavik.base.ActivityFeedListFragment;

public class AllActivityFeedFragment extends ActivityFeedListFragment {
    @Override
    protected ActivityFeedAdapter.FeedFilter getFilter() {
        return ActivityFeedAdapter.FeedFilter.ALL;
    }

    @Override
    protected void setUpEmptyListView() {
        mEmptyListView.setEmptyListText(getResources().getString(R.string.no_recent_activity));
    }

    @Override
    protected String getScreenName() {
        return "Activity Feed All Screen";
    }
}

/*
 * Hosts a FeedFragment for the activity feed, with no bottom navigation, and exposes the
 * fragment's items, loading state, refresh and comment-button controls to other code. The fragment
 * is kept in a field when the base class asks for content. ActivityFeedUtils.update() is called at
 * create, start and pause. A successful result for request code 30 that carries an
 * "activity_feed_group" is forwarded to the fragment.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;

import com.elvavik.activityfeed.util.ActivityFeedUtils;
import com.elvavik.base.BaseFragment2;
import com.elvavik.fragment.FeedFragment;
import com.elvavik.navigation.FeedSource;
import com.elvavik.object.ActivityFeedGroup;
import com.elvavik.util.Logger;

import java.util.ArrayList;

public class FeedActivity extends BaseFragmentActivity {

    private FeedFragment feedFragment;

    @Override
    protected boolean hasBottomNavigation() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it happens ahead of anything the base class does while
        // creating the screen.
        ActivityFeedUtils.update();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseFragment2 createContentFragment() {
        // Stored in a field; getFeedItems, refreshFeed and isFeedLoading use it without a null
        // check, so they may only be called after this has run.
        feedFragment = new FeedFragment();
        return feedFragment;
    }

    @Override
    protected FeedSource.ScreenType getFeedSource() {
        return FeedSource.ScreenType.ACTIVITY;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_feed);
    }

    public ArrayList<ActivityFeedGroup> getFeedItems() {
        return feedFragment.getItems();
    }

    public void refreshFeed() {
        feedFragment.makeApiRequest(0);
    }

    public boolean isFeedLoading() {
        return feedFragment.isLoading();
    }

    public void refreshAppBarLayout() {
        // The result of f().a with FeedFragment's simple class name is cast with no null check;
        // only the app bar layout is checked, and the toolbar is expanded when one exists.
        FeedFragment fragment = (FeedFragment) f().a(FeedFragment.class.getSimpleName());
        if (fragment.getControllableAppBarLayout() != null) {
            fragment.getControllableAppBarLayout().expandToolbar();
        }
    }

    public void showCommentButton() {
        if (feedFragment != null) feedFragment.showCommentButton();
    }

    public void hideCommentButton() {
        if (feedFragment != null) feedFragment.hideCommentButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityFeedUtils.update();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityFeedUtils.update();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("On activity result being called", requestCode, requestCode == 30);
        // Only a successful result with request code 30 and non-null data is handled; the extra
        // key is the one GroupActivityFeedActivity.newIntent writes, and a missing extra sends
        // null to notifyGroupChanged.
        if (requestCode == 30 && resultCode == RESULT_OK) {
            if (data != null) {
                ActivityFeedGroup group = data.getParcelableExtra("activity_feed_group");
                if (feedFragment != null) feedFragment.notifyGroupChanged(group);
            }
        }
    }
}

/*
 * Holds feed list rows built from activity feed groups and notifies registered diff listeners
 * whenever the rows change. setItems clears the inherited mItems list, wraps each group in a
 * FeedListItem through convertGroupToFeedListItem, and then calls
 * notifyDataChangedAndDiffListeners. That method first refreshes the whole adapter and then tells
 * every registered listener.
 */
package com.elvavik.screen.artist;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.feed.FeedGroupInterface;

import java.util.HashSet;
import java.util.List;

import com.trello.navi2.NaviComponent;

import unnamed.BaseFeedAdapter;
import unnamed.DiffAdapter;
import unnamed.FeedEventListener;
import unnamed.FeedItemOptions;
import unnamed.FeedListItem;
import unnamed.FeedImageLoader;
import unnamed.FeedTextFormatter;
import unnamed.FixedImageSizeEstimate;
import unnamed.ImageSizeEstimate;

public class ArtistFeedAdapter extends BaseFeedAdapter implements DiffAdapter {

    /**
     * A HashSet keeps each listener once, so adding the same listener a second time returns false
     * and it is still told only once per update.
     */
    private HashSet<DiffAppliedListener> mOnDiffedListeners = new HashSet<>();

    public ArtistFeedAdapter(BaseActivity activity,
                             NaviComponent eventBus,
                             FeedEventListener listener) {
        super(activity, eventBus, new FeedImageLoader(activity), new FeedTextFormatter(activity), listener);
    }

    private void notifyDataChangedAndDiffListeners() {
        notifyDataSetChanged();
        for (DiffAppliedListener listener : mOnDiffedListeners) {
            // Every listener gets zero for the first three arguments and the current row count for
            // the last two; after setItems with four groups the call is (0, 0, 0, 4, 4).
            listener.onDiffApplied(0, 0, 0, mItems.size(), mItems.size());
        }
    }

    @Override
    public boolean addOnDiffAppliedListener(DiffAppliedListener listener) {
        return mOnDiffedListeners.add(listener);
    }

    @Override
    public FeedListItem convertGroupToFeedListItem(FeedGroupInterface fgi) {
        FeedListItem feedListItem = new FeedListItem();
        feedListItem.setEntry(fgi);
        return feedListItem;
    }

    @Override
    public FeedItemOptions createFeedViewOptions() {
        return FeedItemOptions.builder().build();
    }

    @Override
    public ImageSizeEstimate getAverageFeedItemImageSizeEstimate() {
        return new FixedImageSizeEstimate(mActivity, 0.0F);
    }

    public boolean removeOnDiffAppliedListener(DiffAppliedListener listener) {
        return mOnDiffedListeners.remove(listener);
    }

    /**
     * The list is replaced as a whole with no diffing, and an empty input leaves the adapter empty
     * but still notifies listeners.
     */
    public void setItems(List<ActivityFeedGroup> mostRecent) {
        mItems.clear();
        for (ActivityFeedGroup activityFeedGroup : mostRecent) {
            mItems.add(convertGroupToFeedListItem(activityFeedGroup));
        }
        notifyDataChangedAndDiffListeners();
    }

}

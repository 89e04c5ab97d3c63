/*
 * Pairs an activity feed item with an int row type, deriving the type from the item's verb through
 * HelpBot unless it is set by hand or marked as loading.
 */
package com.elvavik.item;

import com.elvavik.object.ActivityFeedItem;
import com.elvavik.util.HelpBot;

public class FeedListItem {

    protected ActivityFeedItem mItem;
    private int mType;

    public ActivityFeedItem getItem() {
        return mItem;
    }

    public void setItem(ActivityFeedItem item) {
        this.mItem = item;
        this.mType = HelpBot.getTypeFromVerb(mItem);
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    // -99 marks the loading placeholder item
    public void setTypeLoading() {
        mType = -99;
        mItem = new ActivityFeedItem();
        mItem.setVerb("activity_feed_loading");
        mItem.setId(-99);
    }

    /**
     * Only mType is checked, so a later setType or setItem ends the loading state even though the
     * placeholder item may remain.
     */
    public boolean isTypeLoading() {
        return mType == -99;
    }

}

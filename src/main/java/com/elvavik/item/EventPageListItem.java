/*
 * Extends the feed row with type constants for the sections of an event page, built either from a
 * bare type or from an activity feed item.
 */
package com.elvavik.item;

import com.elvavik.object.ActivityFeedItem;
import com.elvavik.util.HelpBot;

public class EventPageListItem extends FeedListItem {

    public static final int MY_RSVP = 0;
    public static final int TICKETS = 1;
    public static final int ATTENDEES = 2;
    public static final int LINEUP = 3;
    public static final int DETAILS = 4;
    public static final int VENUE = 5;
    public static final int LOADING = 6;

    public EventPageListItem(int type) {
        setType(type);
    }

    /**
     * Sets mItem directly and derives the type from its verb, the same steps FeedListItem.setItem
     * takes.
     */
    public EventPageListItem(ActivityFeedItem item) {
        this.mItem = item;
        this.setType(HelpBot.getTypeFromVerb(mItem));
    }

}

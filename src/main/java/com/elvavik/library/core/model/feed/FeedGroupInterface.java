/*
 * Extends a feed entry into a group of activities that shares an actor, a like count, the user's
 * like state and a latest time. Only the group id and the verb can be written.
 */
package com.elvavik.library.core.model.feed;

import java.util.ArrayList;

public interface FeedGroupInterface extends ActivityFeedEntry {
    String getGroupId();
    int getGroupLikeCount();
    FeedItemActorInterface getGroupActor();
    boolean isGroupLikedByUser();
    /**
     * The wildcard lets implementations return a list of any feed item subtype, and callers can
     * read from it but cannot add to it.
     */
    ArrayList<? extends FeedItemInterface> getActivities();
    void setGroupId(String groupId);
    void setVerb(String verb);
    @Override
    String getVerb();
    boolean isSingleItem();
    @Override
    String getEntryId();
    String getLatestDatetime();
}

package com.elvavik.library.core.model.feed;

import android.content.Context;
import android.os.Parcelable;

/**
 * One entry of an activity feed: who did it (the actor), what it was done to (the object), and its
 * like and comment counts.
 */
public interface FeedItemInterface extends ActivityFeedEntry, LikableAndCommentable, Parcelable {
    int getId();
    String getDatetime();
    String getDescriptionKey();
    FeedItemActorInterface getActor();
    FeedItemObjectInterface getObject();
    String getActivityTypeFormatted(Context context);
    String getLinkedActivityTypeFormatted(Context context);
}

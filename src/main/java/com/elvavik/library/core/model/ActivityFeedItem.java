/*
 * Models one feed activity that comes from JSON and is stored as a row, with its actor and object
 * as nested records. When rows are collected, processContentValuesMap stamps this activity's id
 * onto the actor and object rows so they point back to it. The like and comment counters and the
 * liked flag change in place as the user interacts. Display helpers turn the verb into a localized
 * kind and follow the object's linked activity when this activity refers to another one. It
 * travels as a Parcelable whose read and write order must match.
 */
package com.elvavik.library.core.model;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.R;
import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.feed.ActivityFeedEntry;
import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ColumnInfo;
import unnamed.FeedIdUtils;

/**
 * One activity of a feed, a row of activity_feed_items: what was done (verb, description key), when,
 * its like and comment counts, with its actor and object stored in their own tables under this
 * activity's id.
 */
public class ActivityFeedItem extends ApiDatabaseObjectCollection implements FeedItemInterface, Parcelable {

    /**
     * Numeric id of the activity. It is also the identifier, the entry id as text, and the
     * activity_id that processContentValuesMap writes into the actor and object rows.
     */
    @SerializedName("id")
    @ColumnInfo("id")
    private int mId;

    @SerializedName("verb")
    @ColumnInfo("verb")
    private String mVerb;

    @SerializedName("category")
    @ColumnInfo("category")
    private String mCategory;

    @SerializedName("description_key")
    @ColumnInfo("description_key")
    private String mDescriptionKey;

    @SerializedName("timestamp")
    @ColumnInfo("timestamp")
    private String mTimestamp;

    @SerializedName("like_count")
    @ColumnInfo("like_count")
    private int mLikeCount;

    @SerializedName("comment_count")
    @ColumnInfo("comment_count")
    private int mCommentCount;

    @SerializedName("is_liked")
    @ColumnInfo("is_liked")
    private boolean mIsLiked;

    @SerializedName("stream_id")
    @ColumnInfo("stream_id")
    private String mStreamId;

    @SerializedName("seen")
    @ColumnInfo("seen")
    private boolean mSeen;

    @SerializedName("actor")
    @ColumnInfo(skipOnRead = true)
    private ActivityFeedItemActor mActor;

    @SerializedName("object")
    @ColumnInfo(skipOnRead = true)
    private ActivityFeedItemObject mObject;

    public ActivityFeedItem() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A field added on one side only shifts
     * every later value.
     */
    protected ActivityFeedItem(Parcel in) {
        mId = in.readInt();
        mVerb = in.readString();
        mCategory = in.readString();
        mDescriptionKey = in.readString();
        mTimestamp = in.readString();
        mLikeCount = in.readInt();
        mCommentCount = in.readInt();
        // Booleans travel as ints. Only 1 reads as true, which matches the 1/0 that writeToParcel
        // writes.
        mIsLiked = in.readInt() == 1;
        mStreamId = in.readString();
        mSeen = in.readInt() == 1;
        mActor = in.readParcelable(ActivityFeedItemActor.class.getClassLoader());
        mObject = in.readParcelable(ActivityFeedItemObject.class.getClassLoader());
    }

    @Override
    public Uri getUri() {
        return Tables.ActivityFeedItems.CONTENT_URI;
    }

    /** The actor's and the object's rows get this activity's id. */
    @Override
    public void processContentValuesMap(HashMap<Uri, ArrayList<ContentValues>> contentValuesHashMap) {
        // Only the actor and object tables are touched. When the map has no list for one of them,
        // that table is skipped rather than created.
        for (Uri uri : new Uri[]{Tables.ActivityFeedActors.CONTENT_URI, Tables.ActivityFeedObjects.CONTENT_URI}) {
            ArrayList<ContentValues> rows = contentValuesHashMap.get(uri);
            if (rows == null) {
                continue;
            }
            for (ContentValues row : rows) {
                // An existing activity_id is kept. For example, with mId 42 and two actor rows,
                // one already holding 7, only the other row gets 42.
                if (!row.containsKey("activity_id")) {
                    row.put("activity_id", mId);
                }
            }
        }
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    @Override
    public String getVerb() {
        return mVerb;
    }

    public void setVerb(String verb) {
        mVerb = verb;
    }

    public String getCategory() {
        return mCategory;
    }

    @Override
    public String getDescriptionKey() {
        return mDescriptionKey;
    }

    public void setDescriptionKey(String descriptionKey) {
        mDescriptionKey = descriptionKey;
    }

    @Override
    public String getDatetime() {
        return mTimestamp;
    }

    public void setTimestamp(String timestamp) {
        mTimestamp = timestamp;
    }

    public String getStreamId() {
        return mStreamId;
    }

    public void setStreamId(String streamId) {
        mStreamId = streamId;
    }

    public boolean isSeen() {
        return mSeen;
    }

    public void setSeen(boolean seen) {
        mSeen = seen;
    }

    @Override
    public ActivityFeedItemActor getActor() {
        return mActor;
    }

    public void setActor(ActivityFeedItemActor actor) {
        mActor = actor;
    }

    @Override
    public ActivityFeedItemObject getObject() {
        return mObject;
    }

    public void setObject(ActivityFeedItemObject object) {
        mObject = object;
    }

    @Override
    public int getCommentCount() {
        return mCommentCount;
    }

    @Override
    public int getLikeCount() {
        return mLikeCount;
    }

    @Override
    public boolean isLikedByUser() {
        return mIsLiked;
    }

    @Override
    public void setIsLikedByUser(boolean isLikedByUser) {
        mIsLiked = isLikedByUser;
    }

    @Override
    public void incrementLikeCountByAmount(int amount) {
        // Adds the amount as given, so a negative amount lowers the count. For example, 5 with an
        // amount of -1 gives 4.
        mLikeCount += amount;
    }

    @Override
    public void incrementCommentCountByAmount(int amount) {
        mCommentCount += amount;
    }

    @Override
    public int getIdForLikingAndCommenting() {
        // FeedIdUtils is given this whole item rather than only mId, so the result can differ from
        // getId.
        return FeedIdUtils.idForLikingAndCommenting(this);
    }

    /** The kind of thing this activity is, in words: a post, an RSVP, a review or an activity. */
    @Override
    public String getActivityTypeFormatted(Context context) {
        // The literal comes first in each equals, so a null verb does not throw. Any unknown or
        // null verb falls through to the generic activity label; for example, "rate" gives the
        // review string.
        if ("user_post".equals(mVerb) || "artist_post".equals(mVerb) || "post_trailer".equals(mVerb)) {
            return context.getString(R.string.activity_type_post);
        } else if ("rsvp".equals(mVerb)) {
            return context.getString(R.string.activity_type_rsvp);
        } else if ("rate".equals(mVerb)) {
            return context.getString(R.string.activity_type_review);
        }
        return context.getString(R.string.activity_type_activity);
    }

    /** The kind of the activity that this one names (liked, commented on), or null. */
    @Override
    public String getLinkedActivityTypeFormatted(Context context) {
        // Null when there is no object or the object names no linked activity. Otherwise the
        // linked item's own verb picks the label; for example, a linked item with verb "rsvp"
        // gives the RSVP string.
        ActivityFeedItem linked = mObject != null ? mObject.getLinkedItem() : null;
        return linked != null ? linked.getActivityTypeFormatted(context) : null;
    }

    @Override
    public ActivityFeedEntry.Type getType() {
        return ActivityFeedEntry.Type.ITEM;
    }

    @Override
    public String getEntryId() {
        // The numeric id turned into text, so items and groups share a String entry id. An id of
        // 42 gives "42".
        return String.valueOf(mId);
    }

    @Override
    public int getSize() {
        // An item always counts as one, while a group counts its activities.
        return 1;
    }

    @Override
    public Object getIdentifier() {
        // Returns the id boxed as an Integer. A group returns its String id, so the two kinds of
        // identifier never compare equal.
        return mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor. Actor and object go through writeParcelable and
        // may be null.
        dest.writeInt(mId);
        dest.writeString(mVerb);
        dest.writeString(mCategory);
        dest.writeString(mDescriptionKey);
        dest.writeString(mTimestamp);
        dest.writeInt(mLikeCount);
        dest.writeInt(mCommentCount);
        dest.writeInt(mIsLiked ? 1 : 0);
        dest.writeString(mStreamId);
        dest.writeInt(mSeen ? 1 : 0);
        dest.writeParcelable(mActor, flags);
        dest.writeParcelable(mObject, flags);
    }

    /**
     * Parcelable requires this CREATOR to rebuild items, and arrays of items, from a Parcel.
     */
    public static final Parcelable.Creator<ActivityFeedItem> CREATOR = new Parcelable.Creator<ActivityFeedItem>() {
        @Override
        public ActivityFeedItem createFromParcel(Parcel in) {
            return new ActivityFeedItem(in);
        }

        @Override
        public ActivityFeedItem[] newArray(int size) {
            return new ActivityFeedItem[size];
        }
    };
}

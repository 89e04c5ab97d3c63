/*
 * Holds the paging state for one event's feed: a has-more flag plus newest and oldest stream ids.
 * The state can come from JSON through the SerializedName keys, from a FeedPagination through
 * fromPagination, or from a Parcel. It is stored through its ColumnInfo columns at the URI that
 * getUri returns. The event id is the one value that must be supplied by the caller.
 */
package com.elvavik.library.core.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.library.core.database.ApiDatabaseObject;
import com.elvavik.library.core.database.Tables;

import unnamed.ColumnInfo;
import com.google.gson.annotations.SerializedName;

/**
 * create this object with the eventId that will be stored in the database once inserted
 */
public class EventFeedPagination extends ApiDatabaseObject implements Parcelable {

    /**
     * This field has no SerializedName name, so it is never filled from the response. It is set only by the
     * constructor.
     */
    @ColumnInfo("id")
    private int mEventId;

    @ColumnInfo("has_more")
    @SerializedName("has_more")
    private boolean mActivityFeedHasMore;

    @ColumnInfo("newest_stream_id")
    @SerializedName("newest_stream_id")
    private String mNewestFeedId;

    @ColumnInfo("oldest_stream_id")
    @SerializedName("oldest_stream_id")
    private String mOldestStreamId;

    public EventFeedPagination(int eventId) {
        mEventId = eventId;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: event id, newest id, oldest id,
     * then the has-more byte. Changing the order in only one of the two methods misaligns every
     * field after the change.
     */
    public EventFeedPagination(Parcel in) {
        mEventId = in.readInt();
        mNewestFeedId = in.readString();
        mOldestStreamId = in.readString();
        // Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0.
        mActivityFeedHasMore = in.readByte() != 0;
    }

    /**
     * A null pagination still yields an object with the event id, but with hasMore false and both
     * stream ids null.
     */
    public static EventFeedPagination fromPagination(int eventId, FeedPagination pagination) {
        EventFeedPagination eventFeedPagination = new EventFeedPagination(eventId);
        eventFeedPagination.setHasMore(pagination != null && pagination.getHasMore());
        eventFeedPagination.setNewestStreamId(pagination != null ? pagination.getNewestFeedGroupId() : null);
        eventFeedPagination.setOldestStreamId(pagination != null ? pagination.getOldestFeedGroupId() : null);
        return eventFeedPagination;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEventId);
        dest.writeString(mNewestFeedId);
        dest.writeString(mOldestStreamId);
        dest.writeByte((byte) (mActivityFeedHasMore ? 1 : 0));
    }

    public static final Parcelable.Creator<EventFeedPagination> CREATOR = new Parcelable.Creator<EventFeedPagination>() {
        public EventFeedPagination createFromParcel(Parcel in) {
            return new EventFeedPagination(in);
        }

        public EventFeedPagination[] newArray(int size) {
            return new EventFeedPagination[size];
        }
    };

    public boolean getHasMore() {
        return mActivityFeedHasMore;
    }

    public String getNewestGroupId() {
        return mNewestFeedId;
    }

    public String getOldestGroupId() {
        return mOldestStreamId;
    }

    @Override
    public Uri getUri() {
        // Every instance returns the same URI whatever mEventId holds.
        return Tables.EventFeeds.CONTENT_URI;
    }

    public void setHasMore(boolean hasMore) {
        mActivityFeedHasMore = hasMore;
    }

    public void setNewestStreamId(String newestStreamId) {
        mNewestFeedId = newestStreamId;
    }

    public void setOldestStreamId(String oldestStreamId) {
        mOldestStreamId = oldestStreamId;
    }

}

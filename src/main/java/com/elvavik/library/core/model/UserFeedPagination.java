/*
 * Keeps a user's feed paging state: the newest and oldest stream ids and whether more items exist,
 * keyed by user id. It can be filled by Gson and column mapping or built from a FeedPagination via
 * fromPagination. It is stored in the user-feeds table via getUri and can be passed through a
 * Parcel.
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
 * Pagination details for a user. This holds info about the user feed.
 */
public class UserFeedPagination extends ApiDatabaseObject implements Parcelable {

    @SerializedName("newest_stream_id") @ColumnInfo("newest_stream_id")
    private String mNewestFeedId;

    @SerializedName("oldest_stream_id") @ColumnInfo("oldest_stream_id")
    private String mOldestStreamId;

    @SerializedName("has_more") @ColumnInfo("has_more")
    private boolean mActivityFeedHasMore;

    /**
     * Has only a column mapping, so the id comes from the constructor or the database row.
     */
    @ColumnInfo("id")
    private int mUserId;

    public UserFeedPagination(int userId) {
        mUserId = userId;
    }

    /**
     * Copies the three paging values from the shared pagination object into a row for the given
     * user; pagination must be non-null.
     */
    public static UserFeedPagination fromPagination(int userId, FeedPagination pagination) {
        UserFeedPagination out = new UserFeedPagination(userId);
        out.setHasMore(pagination.getHasMore());
        out.setNewestStreamId(pagination.getNewestFeedGroupId());
        out.setOldestStreamId(pagination.getOldestFeedGroupId());
        return out;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is int, string, string, byte, and the Parcel constructor reads back in
        // exactly this order; changing one side without the other shifts every field.
        dest.writeInt(mUserId);
        dest.writeString(mNewestFeedId);
        dest.writeString(mOldestStreamId);
        // Stores the boolean as byte 1 or 0; any non-zero byte reads back as true.
        dest.writeByte((byte) (mActivityFeedHasMore ? 1 : 0));
    }

    public static final Creator<UserFeedPagination> CREATOR = new Creator<UserFeedPagination>() {
        @Override
        public UserFeedPagination createFromParcel(Parcel source) {
            return new UserFeedPagination(source);
        }

        @Override
        public UserFeedPagination[] newArray(int size) {
            return new UserFeedPagination[size];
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
        return Tables.UserFeeds.CONTENT_URI;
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

    public UserFeedPagination(Parcel in) {
        mUserId = in.readInt();
        mNewestFeedId = in.readString();
        mOldestStreamId = in.readString();
        mActivityFeedHasMore = in.readByte() != 0;
    }
}

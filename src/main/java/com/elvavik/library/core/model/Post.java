/*
 * Holds one post's activity id, message, media id and rating. Gson fills them from JSON by field
 * name, ColumnInfo maps them to columns, and writeToParcel stores them in a Parcel. The Parcel
 * constructor reads the four values back through the four-argument constructor, in the same order.
 * Only the activity id can change after construction.
 */
package com.elvavik.library.core.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.library.core.database.AbsDatabaseObject;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.feed.FeedPostInterface;
import com.google.gson.annotations.SerializedName;

import unnamed.ColumnInfo;

/**
 * A user's post on an activity: its message, its rating and its image; a row of user_posts.
 */
public class Post implements AbsDatabaseObject, FeedPostInterface, Parcelable {

    @SerializedName("activity_id")
    @ColumnInfo("activity_id")
    private int mActivityId;

    @SerializedName("message")
    @ColumnInfo("message")
    private String mMessage;

    @SerializedName("media_id")
    @ColumnInfo("media_id")
    private int mMediaId;

    @SerializedName("rating")
    @ColumnInfo("rating")
    private double mRating;

    /**
     * Leaves every field at 0 or null until reflection or setActivityId fills it.
     */
    public Post() {
    }

    public Post(int activityId, String message, int mediaId, double rating) {
        mActivityId = activityId;
        mMessage = message;
        mMediaId = mediaId;
        mRating = rating;
    }

    /**
     * Java evaluates arguments left to right, so the reads follow writeToParcel's order: int,
     * string, int, double.
     */
    protected Post(Parcel in) {
        this(in.readInt(), in.readString(), in.readInt(), in.readDouble());
    }

    public int getActivityId() {
        return mActivityId;
    }

    public void setActivityId(int activityId) {
        mActivityId = activityId;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getMediaId() {
        return mMediaId;
    }

    public double getRating() {
        return mRating;
    }

    /**
     * The feed's image id is the post's media id, the same value that getMediaId returns.
     */
    @Override
    public int getImageId() {
        return mMediaId;
    }

    @Override
    public Uri getUri() {
        return Tables.UserPosts.CONTENT_URI;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be matched in the Parcel constructor's arguments.
        dest.writeInt(mActivityId);
        dest.writeString(mMessage);
        dest.writeInt(mMediaId);
        dest.writeDouble(mRating);
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}

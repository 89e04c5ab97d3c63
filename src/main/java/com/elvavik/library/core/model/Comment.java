/*
 * Comment model mapped three ways: Gson reads the API JSON, ColumnInfo maps database columns, and
 * Parcelable carries it between components; it is also a comment list item.
 * buildCommentMadeByCurrentUser makes a local comment with no id, which isTransparent reports
 * until setId gives it a positive id.
 */
package com.elvavik.library.core.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.library.core.database.ApiDatabaseObject;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.feed.CommentListItem;
import com.elvavik.library.core.preference.AppPreferences;

import com.google.gson.annotations.SerializedName;
import unnamed.AppUtils;
import unnamed.ColumnInfo;

public class Comment extends ApiDatabaseObject implements Parcelable, CommentListItem {

    @SerializedName("id")
    @ColumnInfo("id")
    private int mId;

    /**
     * Has no SerializedName, so it is set through setActivityId or the activity_id column.
     */
    @ColumnInfo("activity_id")
    private int mActivityId;

    @SerializedName("media_id")
    @ColumnInfo("media_id")
    private int mMediaId;

    /**
     * Not annotated, so it comes from the parcel, setUser or the builder.
     */
    private User mUser;

    @SerializedName("message")
    @ColumnInfo("message")
    private String mMessage;

    @SerializedName("user_id")
    @ColumnInfo("user_id")
    private int mUserId;

    @SerializedName("timestamp")
    @ColumnInfo("timestamp")
    private String mTimestamp;

    public Comment() {
    }

    public Comment(Parcel in) {
        // The read order must match writeToParcel exactly: id, media id, message, user id,
        // timestamp, activity id, user.
        mId = in.readInt();
        mMediaId = in.readInt();
        mMessage = in.readString();
        mUserId = in.readInt();
        mTimestamp = in.readString();
        mActivityId = in.readInt();
        mUser = in.readParcelable(User.class.getClassLoader());
    }

    public static Comment buildCommentMadeByCurrentUser(String message) {
        // Id and media id stay 0, so the new comment reports itself transparent.
        Comment comment = new Comment();
        comment.mMessage = message;
        comment.mUser = AppPreferences.peekInstance().getUser();
        // The timestamp is the current time, formatted as an ISO date-time string.
        comment.mTimestamp = AppUtils.formatIsoDateTime(System.currentTimeMillis());
        comment.mUserId = AppPreferences.peekInstance().getUserId();
        return comment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getActivityId() {
        return mActivityId;
    }

    @Override
    public int getCommentListType() {
        // Type code 1 marks comments among the comment list items.
        return 1;
    }

    public int getId() {
        return mId;
    }

    public int getMediaId() {
        return mMediaId;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    @Override
    public Uri getUri() {
        return Tables.Comments.CONTENT_URI;
    }

    public User getUser() {
        return mUser;
    }

    public int getUserId() {
        return mUserId;
    }

    @Override
    public boolean isTransparent() {
        // An id of 0 or below, such as the 0 of a locally built comment, counts as transparent.
        return mId <= 0;
    }

    public void setActivityId(int activityId) {
        mActivityId = activityId;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setUser(User user) {
        mUser = user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mMediaId);
        dest.writeString(mMessage);
        dest.writeInt(mUserId);
        dest.writeString(mTimestamp);
        dest.writeInt(mActivityId);
        dest.writeParcelable(mUser, flags);
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}

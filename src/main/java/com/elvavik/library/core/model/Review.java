/*
 * A review with a rating, an optional message and an optional image, filled from API JSON by the
 * Gson names, stored as a database row through the column annotations, and passed between Android
 * components as a Parcelable. The ids, rating, message and timestamp are final, while the like
 * count, comment count, liked flag and user id stay mutable so feed code can update them in place
 * through the LikableAndCommentable methods. The attached User and EventStub carry no annotations
 * and come from the full constructor, the setters or a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.elvavik.library.core.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.library.core.database.ApiDatabaseObject;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.feed.FeedPostInterface;
import com.elvavik.library.core.model.feed.LikableAndCommentable;

import java.util.Objects;

import unnamed.ColumnInfo;
import unnamed.MediaImageUrls;
import com.google.gson.annotations.SerializedName;

public final class Review extends ApiDatabaseObject implements Parcelable, FeedPostInterface, LikableAndCommentable, ImageMedia {

    /**
     * Rebuilds reviews through the Parcel constructor, so any change to the write order in
     * writeToParcel must be made there too.
     */
    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel in) {
            return new Review(in);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };

    /**
     * The activity id is the key for liking and commenting and, through ReviewFeedItem, the feed
     * entry id.
     */
    @SerializedName("activity_id")
    @ColumnInfo("activity_id")
    private final int activityId;

    @SerializedName("message")
    @ColumnInfo("message")
    private final String message;

    @SerializedName("event_id")
    @ColumnInfo("event_id")
    private final int eventId;

    @SerializedName("comment_count")
    @ColumnInfo("comment_count")
    private int commentCount;

    @SerializedName("timestamp")
    @ColumnInfo("timestamp")
    private final String timestamp;

    /**
     * Stored as a float; the full constructor takes an int, so only whole ratings can come from
     * it, while JSON and Parcel input can carry fractions.
     */
    @SerializedName("rating")
    @ColumnInfo("rating")
    private final float rating;

    @SerializedName("is_liked")
    @ColumnInfo("is_liked")
    private boolean isLikedByUser;

    @SerializedName("like_count")
    @ColumnInfo("like_count")
    private int likeCount;

    @SerializedName("media_id")
    @ColumnInfo("media_id")
    private final int imageId;

    @SerializedName("user_id")
    @ColumnInfo("user_id")
    private int userId;

    /**
     * Neither reference takes part in equals or hashCode, so two reviews with different users or
     * event stubs can still compare equal.
     */
    private User user;
    private EventStub eventStub;

    /**
     * All ids and counts start at 0 and all references at null; a no-argument constructor lets
     * reflective deserializers create the object before filling its fields.
     */
    public Review() {
        this(0, null, 0, 0, 0, false, 0, null, 0, null, 0, null);
    }

    /**
     * The parameter order differs from both the field order and the Parcel order, so callers must
     * match arguments by position here; the int rating is widened to float.
     */
    public Review(final int rating, final String message, final int imageId, final int activityId, final int likeCount,
                  final boolean isLiked, final int commentCount, final String timestamp, final int eventId,
                  final EventStub eventStub, final int userId, final User user) {
        this.rating = rating;
        this.message = message;
        this.imageId = imageId;
        this.activityId = activityId;
        this.likeCount = likeCount;
        this.isLikedByUser = isLiked;
        this.commentCount = commentCount;
        this.timestamp = timestamp;
        this.eventId = eventId;
        this.eventStub = eventStub;
        this.userId = userId;
        this.user = user;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reading one out of place shifts
     * every later value.
     */
    public Review(Parcel in) {
        activityId = in.readInt();
        rating = in.readFloat();
        message = in.readString();
        imageId = in.readInt();
        likeCount = in.readInt();
        // The boolean travels as one byte, 1 for liked and 0 otherwise, so any non-zero byte reads
        // as liked.
        isLikedByUser = in.readByte() != 0;
        commentCount = in.readInt();
        timestamp = in.readString();
        eventId = in.readInt();
        userId = in.readInt();
        eventStub = in.readParcelable(EventStub.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * Compares every scalar field, including the mutable counts and liked flag; Float.compare
     * makes a NaN rating equal to another NaN rating.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Review review = (Review) o;
        return activityId == review.activityId &&
                Float.compare(review.rating, rating) == 0 &&
                imageId == review.imageId &&
                likeCount == review.likeCount &&
                isLikedByUser == review.isLikedByUser &&
                commentCount == review.commentCount &&
                eventId == review.eventId &&
                userId == review.userId &&
                Objects.equals(message, review.message) &&
                Objects.equals(timestamp, review.timestamp);
    }

    @Override
    public final int getActivityId() {
        return activityId;
    }

    @Override
    public final int getCommentCount() {
        return commentCount;
    }

    public final int getEventId() {
        return eventId;
    }

    public final EventStub getEventStub() {
        return eventStub;
    }

    /**
     * Likes and comments are keyed by the activity id, not by the image or event id.
     */
    @Override
    public int getIdForLikingAndCommenting() {
        return getActivityId();
    }

    @Override
    public final int getImageId() {
        return imageId;
    }

    @Override
    public final int getLikeCount() {
        return likeCount;
    }

    @Override
    public String getMediaImageUrl() {
        return MediaImageUrls.imageUrl(this);
    }

    @Override
    public final String getMessage() {
        if (message == null || "null".equals(message)) {
            // the literal string "null" is treated as a missing message
            return null;
        }
        return message;
    }

    /**
     * The stored float is widened to double; a rating of 4.5f comes back as 4.5.
     */
    @Override
    public final double getRating() {
        return rating;
    }

    public String getTimestamp() { return timestamp; }

    /**
     * Every review maps to the same table URI regardless of its ids.
     */
    @Override
    public Uri getUri() {
        return Tables.Reviews.CONTENT_URI;
    }

    public final User getUser() {
        return user;
    }

    public final int getUserId() {
        return userId;
    }

    /**
     * Hashes the same fields equals compares, so the two stay consistent, but the hash changes
     * whenever a count or the liked flag changes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(activityId, rating, message, imageId,
                likeCount, isLikedByUser, commentCount,timestamp,
                eventId, userId);
    }

    /**
     * Adds the amount as given, so a negative amount lowers the count; the same holds for the like
     * count below.
     */
    @Override
    public void incrementCommentCountByAmount(final int amount) {
        commentCount += amount;
    }

    @Override
    public void incrementLikeCountByAmount(final int amount) {
        likeCount += amount;
    }

    @Override
    public final boolean isLikedByUser() {
        return isLikedByUser;
    }

    public final void setEventStub(final EventStub eventStub) {
        this.eventStub = eventStub;
    }

    @Override
    public void setIsLikedByUser(boolean isLiked) {
        isLikedByUser = isLiked;
    }

    public final void setUser(final User user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order written: activityId, rating, message, imageId, likeCount, liked byte, commentCount,
     * timestamp, eventId, userId, eventStub, user.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activityId);
        dest.writeFloat(rating);
        dest.writeString(message);
        dest.writeInt(imageId);
        dest.writeInt(likeCount);
        dest.writeByte((byte) (isLikedByUser ? 1 : 0));
        dest.writeInt(commentCount);
        dest.writeString(timestamp);
        dest.writeInt(eventId);
        dest.writeInt(userId);
        dest.writeParcelable(eventStub, flags);
        dest.writeParcelable(user, flags);
    }

    /**
     * Both overloads forward their flags unchanged to MediaImageUrls together with this review.
     */
    @Override
    public String getMediaImageUrl(boolean ommitUrlForShare) {
        return MediaImageUrls.imageUrl(this, ommitUrlForShare);
    }

    @Override
    public String getMediaImageUrl(boolean ommitUrlForShare, boolean useImageThumb) {
        return MediaImageUrls.imageUrl(this, ommitUrlForShare, useImageThumb);
    }
}

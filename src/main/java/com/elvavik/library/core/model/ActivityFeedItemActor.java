package com.elvavik.library.core.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.library.core.database.ApiDatabaseObject;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.feed.FeedItemActorInterface;

import unnamed.ColumnInfo;

/**
 * Who did a feed item: a user or an artist, by id, with the full record when it is known. A row of
 * activity_feed_actors; the activity id is put in by the item that holds the actor.
 */
public class ActivityFeedItemActor extends ApiDatabaseObject implements FeedItemActorInterface {

    @ColumnInfo("actor_artist_id")
    private int mArtistId;

    @ColumnInfo("actor_user_id")
    private int mUserId;

    @ColumnInfo(skipOnInsert = true, skipOnRead = true)
    private ArtistStub mArtist;

    @ColumnInfo(skipOnInsert = true, skipOnRead = true)
    private User mUser;

    public ActivityFeedItemActor() {
    }

    protected ActivityFeedItemActor(Parcel in) {
        mArtistId = in.readInt();
        mUserId = in.readInt();
        mArtist = in.readParcelable(ArtistStub.class.getClassLoader());
        mUser = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public Uri getUri() {
        return Tables.ActivityFeedActors.CONTENT_URI;
    }

    /** The artist's id, or that of the artist record when only the record was set. */
    @Override
    public int getArtistId() {
        return mArtistId == 0 && mArtist != null ? mArtist.getId() : mArtistId;
    }

    public void setArtistId(int artistId) {
        mArtistId = artistId;
    }

    @Override
    public ArtistStub getArtist() {
        return mArtist;
    }

    /** Setting the record sets the id too. */
    public void setArtist(ArtistStub artist) {
        mArtist = artist;
        if (artist != null) {
            mArtistId = artist.getId();
        }
    }

    @Override
    public int getUserId() {
        return mUserId == 0 && mUser != null ? mUser.getId() : mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    @Override
    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
        if (user != null) {
            mUserId = user.getId();
        }
    }

    public boolean isArtist() {
        return getArtistId() > 0;
    }

    /** The artist's name for an artist actor, else the user's full name; null when neither is loaded. */
    @Override
    public String getActorName() {
        if (mArtist != null) {
            return mArtist.getName();
        }
        return mUser != null ? mUser.getFullName() : null;
    }

    @Override
    public String getActorImageUrl(boolean roundedImage) {
        if (mArtist != null) {
            return mArtist.getMediaImageUrl(roundedImage);
        }
        return mUser != null ? mUser.getMediaImageUrl(roundedImage) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mArtistId);
        dest.writeInt(mUserId);
        dest.writeParcelable(mArtist, flags);
        dest.writeParcelable(mUser, flags);
    }

    public static final Parcelable.Creator<ActivityFeedItemActor> CREATOR = new Parcelable.Creator<ActivityFeedItemActor>() {
        @Override
        public ActivityFeedItemActor createFromParcel(Parcel in) {
            return new ActivityFeedItemActor(in);
        }

        @Override
        public ActivityFeedItemActor[] newArray(int size) {
            return new ActivityFeedItemActor[size];
        }
    };
}

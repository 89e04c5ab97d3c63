/*
 * Holds what the server returns when a deeplink is exchanged: optional artist, event, venue, user,
 * media and post objects, plus trigger, view and auth key strings and two ints. Gson fills it from
 * JSON, and the Parcelable methods move it between components. As an ActivityAlertPayload it
 * exposes view as the action and activity_id as the feed item id. As an
 * ApiDatabaseObjectCollection it has no table URI of its own but adds DEEPLINK_URI to the URIs
 * notified after a write.
 */
package com.elvavik.object;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.d.ContentUris2;
import com.elvavik.database.ApiDatabaseObjectCollection;
import com.elvavik.j.ActivityAlertPayload;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeeplinkExchangeResponse extends ApiDatabaseObjectCollection implements Parcelable, ActivityAlertPayload {

    @SerializedName("artist")
    private ArtistStub mArtistStub;

    @SerializedName("event")
    private EventStub mEventStub;

    @SerializedName("venue")
    private VenueStub mVenueStub;

    @SerializedName("user")
    private User mUser;

    @SerializedName("trigger")
    private String mTrigger;

    @SerializedName("view")
    private String mView;

    @SerializedName("auth_key")
    private String mAuthKey;

    @SerializedName("media")
    private Media mMedia;

    @SerializedName("came_from")
    private int mCameFrom;

    @SerializedName("activity_id")
    private int mActivityId;

    @SerializedName("post")
    private Post mPost;

    /**
     * Reads the eleven fields in exactly the order writeToParcel wrote them: four parcelables,
     * three strings, media, two ints, then post. Any new field must be written and read at the
     * same position, or every later value is read as the wrong type.
     */
    protected DeeplinkExchangeResponse(Parcel in) {
        mArtistStub = in.readParcelable(ArtistStub.class.getClassLoader());
        mEventStub = in.readParcelable(EventStub.class.getClassLoader());
        mVenueStub = in.readParcelable(VenueStub.class.getClassLoader());
        mUser = in.readParcelable(User.class.getClassLoader());
        mTrigger = in.readString();
        mView = in.readString();
        mAuthKey = in.readString();
        mMedia = in.readParcelable(Media.class.getClassLoader());
        mCameFrom = in.readInt();
        mActivityId = in.readInt();
        mPost = in.readParcelable(Post.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mArtistStub, flags);
        dest.writeParcelable(mEventStub, flags);
        dest.writeParcelable(mVenueStub, flags);
        dest.writeParcelable(mUser, flags);
        dest.writeString(mTrigger);
        dest.writeString(mView);
        dest.writeString(mAuthKey);
        dest.writeParcelable(mMedia, flags);
        dest.writeInt(mCameFrom);
        dest.writeInt(mActivityId);
        dest.writeParcelable(mPost, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeeplinkExchangeResponse> CREATOR = new Creator<DeeplinkExchangeResponse>() {
        @Override
        public DeeplinkExchangeResponse createFromParcel(Parcel in) {
            return new DeeplinkExchangeResponse(in);
        }

        @Override
        public DeeplinkExchangeResponse[] newArray(int size) {
            return new DeeplinkExchangeResponse[size];
        }
    };

    /**
     * Returns the view string, so for this payload the action and the view are always the same
     * value.
     */
    @Override
    public String getAction() {
        return getView();
    }

    @Override
    public ArtistStub getArtistStub() {
        return mArtistStub;
    }

    @Override
    public EventStub getEventStub() {
        return mEventStub;
    }

    public VenueStub getVenueStub() {
        return mVenueStub;
    }

    public User getUser() {
        return mUser;
    }

    public String getTrigger() {
        return mTrigger;
    }

    public String getView() {
        return mView;
    }

    public String getAuthKey() {
        return mAuthKey;
    }

    public Media getMedia() {
        return mMedia;
    }

    /**
     * Returns null because this collection has no table URI of its own; its only extra
     * notification is DEEPLINK_URI.
     */
    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    protected ArrayList<Uri> getNotifiedUris() {
        // Appends to whatever list the superclass builds, so the superclass's URIs are still
        // notified alongside the deeplink URI.
        ArrayList<Uri> notifiedUris = super.getNotifiedUris();
        notifiedUris.add(ContentUris2.DEEPLINK_URI);
        return notifiedUris;
    }

    public int getCameFrom() {
        return mCameFrom;
    }

    public int getActivityId() {
        return mActivityId;
    }

    @Override
    public Post getPost() {
        return mPost;
    }

    /**
     * Delegates to getActivityId, so the feed item id is the activity_id value, which is 0 when
     * the JSON left it out.
     */
    @Override
    public int getActivityFeedItemId() {
        return getActivityId();
    }

    @Override
    public String toString() {
        return "DeeplinkExchangeResponse{" +
                "mArtistStub=" + mArtistStub +
                ", mEventStub=" + mEventStub +
                ", mVenueStub=" + mVenueStub +
                ", mUser=" + mUser +
                ", mTrigger='" + mTrigger + '\'' +
                ", mView='" + mView + '\'' +
                ", mAuthKey='" + mAuthKey + '\'' +
                ", mMedia=" + mMedia +
                ", mCameFrom=" + mCameFrom +
                ", mActivityId=" + mActivityId +
                ", mPost=" + mPost +
                '}';
    }
}

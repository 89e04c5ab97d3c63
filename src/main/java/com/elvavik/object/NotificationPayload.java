/*
 * Parses a notification payload and exposes it through ActivityAlertPayload. getImageUrl picks one
 * image id by a fixed priority, and getContentValuesMap turns the attached stubs into rows keyed
 * by table URI. The Parcelable methods let the whole payload pass between Android components, and
 * the Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.elvavik.object;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.database.ApiDatabaseObjectCollection;
import com.elvavik.database.DatabaseIO;
import com.elvavik.database.Tables;
import com.elvavik.payload.ActivityAlertPayload;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationPayload extends ApiDatabaseObjectCollection implements Parcelable, ActivityAlertPayload
{
    @SerializedName("action")
    private String mAction;

    @SerializedName("auth_key")
    private String mAuthKey;

    @SerializedName("silent")
    private boolean mSilent;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("content")
    private String mContent;

    @SerializedName("view")
    private String mView;

    @SerializedName("trigger")
    private String mTrigger;

    @SerializedName("post")
    private Post mPost;

    @SerializedName("artist")
    private ArtistStub mArtistStub;

    @SerializedName("event")
    private EventStub mEventStub;

    @SerializedName("venue")
    private VenueStub mVenueStub;

    @SerializedName("user")
    private User mUser;

    @SerializedName("url")
    private String mPromotionUrlString;

    @SerializedName("activity_id")
    private int mActivityFeedItemId;

    @SerializedName("media_id")
    private int mMediaId;

    /**
     * The empty public constructor lets Gson create the object before it fills the fields from
     * JSON.
     */
    public NotificationPayload()
    {

    }

    @Override
    public Uri getUri()
    {
        // No single table fits, because the payload can hold several stub types; each one is
        // stored separately through getContentValuesMap.
        return null;
    }

    @Override
    public String getAction()
    {
        return mAction;
    }

    @Override
    public ArtistStub getArtistStub()
    {
        return mArtistStub;
    }

    @Override
    public EventStub getEventStub()
    {
        return mEventStub;
    }

    public VenueStub getVenueStub()
    {
        return mVenueStub;
    }

    public String getView()
    {
        return mView;
    }

    public String getTrigger()
    {
        return mTrigger;
    }

    public String getAuthKey()
    {
        return mAuthKey;
    }

    @Override
    public Post getPost()
    {
        return mPost;
    }

    public String getPromotionUrl()
    {
        return mPromotionUrlString;
    }

    public User getUser()
    {
        return mUser;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public boolean isSilent()
    {
        return mSilent;
    }

    public String getContent()
    {
        return mContent;
    }

    public String getImageUrl()
    {
        // Stays null when no source applies, that is, when the media id is not positive and no
        // user, event or artist is attached.
        String url = null;

        // Priority runs media id, then user, then event, then artist. For example, media id 0 with
        // no user and an event image id of 42 gives the thumbnail path ending in 42.jpeg. A user,
        // when present, wins over the event whatever media id it reports.
        if (mMediaId > 0)
        {
            // The %s placeholder accepts the int and prints it as decimal text.
            url = String.format("http://photos.media.example/thumb/%s.jpeg", mMediaId);
        }
        else if (mUser != null)
        {
            url = String.format("http://photos.media.example/thumb/%s.jpeg", mUser.getMediaId());
        }
        else if (mEventStub != null)
        {
            url = String.format("http://photos.media.example/thumb/%s.jpeg", mEventStub.getImageId());
        }
        else if (mArtistStub != null)
        {
            url = String.format("http://photos.media.example/thumb/%s.jpeg", mArtistStub.getImageId());
        }

        return url;
    }

    @Override
    public int getActivityFeedItemId()
    {
        return mActivityFeedItemId;
    }

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap()
    {
        // Each stub that is present becomes a one-element list under its table's content URI. Null
        // stubs are left out, so a payload with nothing attached yields an empty map; the post is
        // not stored here.
        HashMap<Uri, ArrayList<ContentValues>> map = new HashMap<>();

        if (mArtistStub != null)
        {
            ArrayList<ContentValues> artistStubContentValuesArrayList = new ArrayList<>();
            artistStubContentValuesArrayList.add(DatabaseIO.databaseObjectToContentValues(mArtistStub));

            map.put(Tables.ArtistStubs.CONTENT_URI, artistStubContentValuesArrayList);
        }

        if (mEventStub != null)
        {
            ArrayList<ContentValues> eventStubContentValuesArrayList = new ArrayList<>();
            eventStubContentValuesArrayList.add(DatabaseIO.databaseObjectToContentValues(mEventStub));

            map.put(Tables.EventStubs.CONTENT_URI, eventStubContentValuesArrayList);
        }

        if (mVenueStub != null)
        {
            ArrayList<ContentValues> venueStubContentValuesArrayList = new ArrayList<>();
            venueStubContentValuesArrayList.add(DatabaseIO.databaseObjectToContentValues(mVenueStub));

            map.put(Tables.VenueStubs.CONTENT_URI, venueStubContentValuesArrayList);
        }

        if (mUser != null)
        {
            ArrayList<ContentValues> userContentValuesArrayList = new ArrayList<>();
            userContentValuesArrayList.add(DatabaseIO.databaseObjectToContentValues(mUser));

            map.put(Tables.Users.CONTENT_URI, userContentValuesArrayList);
        }

        return map;
    }

    public int getMediaId()
    {
        return mMediaId;
    }

    /*
     * Parcelable implementation.
     */
    protected NotificationPayload(Parcel in)
    {
        // The read order must match writeToParcel exactly: four parcelables, five strings, then
        // the user, feed item id, title, silent byte, content and media id. Reordering either side
        // alone corrupts every field after the change.
        mArtistStub = in.readParcelable(ArtistStub.class.getClassLoader());
        mEventStub = in.readParcelable(EventStub.class.getClassLoader());
        mVenueStub = in.readParcelable(VenueStub.class.getClassLoader());
        mPost = in.readParcelable(Post.class.getClassLoader());

        mView = in.readString();
        mTrigger = in.readString();
        mAuthKey = in.readString();
        mAction = in.readString();
        mPromotionUrlString = in.readString();

        mUser = in.readParcelable(User.class.getClassLoader());
        mActivityFeedItemId = in.readInt();
        mTitle = in.readString();
        // The boolean travels as a byte, with 1 for true and 0 for false, to match writeByte.
        mSilent = in.readByte() != 0;
        mContent = in.readString();
        mMediaId = in.readInt();
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeParcelable accepts null and records it, so an absent stub reads back as null.
        dest.writeParcelable(mArtistStub, flags);
        dest.writeParcelable(mEventStub, flags);
        dest.writeParcelable(mVenueStub, flags);
        dest.writeParcelable(mPost, flags);

        dest.writeString(mView);
        dest.writeString(mTrigger);
        dest.writeString(mAuthKey);
        dest.writeString(mAction);
        dest.writeString(mPromotionUrlString);

        dest.writeParcelable(mUser, flags);
        dest.writeInt(mActivityFeedItemId);
        dest.writeString(mTitle);
        dest.writeByte((byte) (mSilent ? 1 : 0));
        dest.writeString(mContent);
        dest.writeInt(mMediaId);
    }

    /**
     * Required by Parcelable; Android uses it to rebuild payloads, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<NotificationPayload> CREATOR = new Creator<NotificationPayload>()
    {
        @Override
        public NotificationPayload createFromParcel(Parcel in)
        {
            return new NotificationPayload(in);
        }

        @Override
        public NotificationPayload[] newArray(int size)
        {
            return new NotificationPayload[size];
        }
    };
}

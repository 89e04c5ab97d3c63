/*
 * Models the target of a feed activity. It holds raw ids plus, when they are loaded, the matching
 * records, and each id getter falls back to its record's id when the raw id is 0. When content
 * values are collected, an embedded post is added as an extra row under the post's own URI. Card
 * text and images are built by checking the records in a fixed order: event, then artist, venue
 * and user, except that a post with an image takes over the picture. It travels as a Parcelable
 * whose read and write order must match.
 */
package com.elvavik.library.core.model;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.R;
import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.database.DatabaseIO;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.feed.FeedItemObjectInterface;
import com.elvavik.library.core.model.venue.VenueStub;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unnamed.ColumnInfo;

/**
 * What a feed item was done to, a row of activity_feed_objects: the ids of the artist, event,
 * venue, user or linked activity it names, a place, and the records that go with the ids when they
 * are loaded. The ids come from the JSON through ActivityFeedItemObjectDeserializer. The records
 * and the post are stored in their own tables next to the row.
 */
public class ActivityFeedItemObject extends ApiDatabaseObjectCollection implements FeedItemObjectInterface, Parcelable {

    /**
     * 0 means no id is set. getArtistId then falls back to the artist stub's id.
     */
    @ColumnInfo("object_artist_id")
    private int mArtistId;

    @ColumnInfo("object_event_id")
    private int mEventId;

    @ColumnInfo("object_venue_id")
    private int mVenueId;

    @ColumnInfo("object_user_id")
    private int mUserId;

    /**
     * Id of another activity that this object refers to. getLinkedItemId falls back to mLinked's
     * id when this is 0.
     */
    @ColumnInfo("object_activity_id")
    private int mLinkedItemId;

    @ColumnInfo("tour_trailer_media_id")
    private int mTourTrailerMediaId;

    @SerializedName("spotify_uri")
    @ColumnInfo("spotify_uri")
    private String mSpotifyUri;

    @ColumnInfo("object_place_location")
    private String mLocation;

    /**
     * The coordinates stay at 0.0 when no place was given; no other marker is used for a missing
     * value.
     */
    @ColumnInfo("object_place_latitude")
    private double mLatitude;

    @ColumnInfo("object_place_longitude")
    private double mLongitude;

    /**
     * Unlike the records below, it is also flagged skipOnInsert. processContentValuesMap is what
     * adds it, as a row under the post's own URI.
     */
    @SerializedName("post")
    @ColumnInfo(skipOnInsert = true, skipOnRead = true)
    private Post mPost;

    /**
     * Set only when the event record is loaded. It feeds the title, description, detail and image,
     * and getEventId falls back to its id.
     */
    @ColumnInfo(skipOnRead = true)
    private EventStub mEventStub;

    @ColumnInfo(skipOnRead = true)
    private ArtistStub mArtistStub;

    @ColumnInfo(skipOnRead = true)
    private VenueStub mVenueStub;

    @ColumnInfo(skipOnRead = true)
    private User mUser;

    @ColumnInfo(skipOnRead = true)
    private ActivityFeedItem mLinked;

    public ActivityFeedItemObject() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: ids, strings, coordinates, then the six
     * nested records.
     */
    protected ActivityFeedItemObject(Parcel in) {
        mArtistId = in.readInt();
        mEventId = in.readInt();
        mVenueId = in.readInt();
        mUserId = in.readInt();
        mLinkedItemId = in.readInt();
        mTourTrailerMediaId = in.readInt();
        mSpotifyUri = in.readString();
        mLocation = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mPost = in.readParcelable(Post.class.getClassLoader());
        mEventStub = in.readParcelable(EventStub.class.getClassLoader());
        mArtistStub = in.readParcelable(ArtistStub.class.getClassLoader());
        mVenueStub = in.readParcelable(VenueStub.class.getClassLoader());
        mUser = in.readParcelable(User.class.getClassLoader());
        mLinked = in.readParcelable(ActivityFeedItem.class.getClassLoader());
    }

    @Override
    public Uri getUri() {
        return Tables.ActivityFeedObjects.CONTENT_URI;
    }

    /** The post goes to user_posts beside the object's own row. */
    @Override
    public void processContentValuesMap(HashMap<Uri, ArrayList<ContentValues>> contentValuesHashMap) {
        // Without a post, nothing is added. The list for the post's URI is created on first use,
        // so when two objects in one map both have posts, their rows land in a single list of two.
        if (mPost != null) {
            ArrayList<ContentValues> posts = contentValuesHashMap.get(mPost.getUri());
            if (posts == null) {
                posts = new ArrayList<>();
                contentValuesHashMap.put(mPost.getUri(), posts);
            }
            posts.add(DatabaseIO.databaseObjectToContentValues(mPost));
        }
    }

    @Override
    public int getActivityId() {
        // Taken from the post and not from any column of this row. It is 0 when there is no post.
        return mPost != null ? mPost.getActivityId() : 0;
    }

    @Override
    public int getArtistId() {
        // Example: with mArtistId 0 and a stub whose id is 12, this gives 12. With mArtistId 5 it
        // gives 5, whatever the stub holds. The other id getters follow the same rule.
        return mArtistId == 0 && mArtistStub != null ? mArtistStub.getId() : mArtistId;
    }

    public void setArtistId(int artistId) {
        mArtistId = artistId;
    }

    @Override
    public ArtistStub getArtistStub() {
        return mArtistStub;
    }

    public void setArtistStub(ArtistStub artistStub) {
        // Leaves mArtistId as it is, unlike ActivityFeedItemActor.setArtist. A nonzero id already
        // set therefore takes precedence over this stub's id in getArtistId.
        mArtistStub = artistStub;
    }

    @Override
    public int getEventId() {
        return mEventId == 0 && mEventStub != null ? mEventStub.getId() : mEventId;
    }

    public void setEventId(int eventId) {
        mEventId = eventId;
    }

    @Override
    public EventStub getEventStub() {
        return mEventStub;
    }

    public void setEventStub(EventStub eventStub) {
        mEventStub = eventStub;
    }

    @Override
    public int getVenueId() {
        return mVenueId == 0 && mVenueStub != null ? mVenueStub.getId() : mVenueId;
    }

    public void setVenueId(int venueId) {
        mVenueId = venueId;
    }

    public VenueStub getVenueStub() {
        return mVenueStub;
    }

    public void setVenueStub(VenueStub venueStub) {
        mVenueStub = venueStub;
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
    }

    @Override
    public int getLinkedItemId() {
        // Example: mLinkedItemId 0 with a linked item whose id is 9 gives 9. With no linked item
        // it stays 0.
        return mLinkedItemId == 0 && mLinked != null ? mLinked.getId() : mLinkedItemId;
    }

    public void setLinkedItemId(int linkedItemId) {
        mLinkedItemId = linkedItemId;
    }

    @Override
    public ActivityFeedItem getLinkedItem() {
        return mLinked;
    }

    public void setLinked(ActivityFeedItem linked) {
        mLinked = linked;
    }

    @Override
    public int getTourTrailerMediaId() {
        return mTourTrailerMediaId;
    }

    public void setTourTrailerMediaId(int tourTrailerMediaId) {
        mTourTrailerMediaId = tourTrailerMediaId;
    }

    public String getSpotifyUri() {
        return mSpotifyUri;
    }

    public void setSpotifyUri(String spotifyUri) {
        mSpotifyUri = spotifyUri;
    }

    @Override
    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    @Override
    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    @Override
    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    @Override
    public Post getPost() {
        return mPost;
    }

    public void setPost(Post post) {
        mPost = post;
    }

    /** The event's artist, else the artist's, venue's or user's name. */
    @Override
    public String getObjectTitle(Context context) {
        if (mEventStub != null) {
            // Records are checked in a fixed order, and a later one is used only when every
            // earlier one is null. For an event, a non-null artist name is preferred over the
            // title.
            return mEventStub.getArtistName() != null ? mEventStub.getArtistName() : mEventStub.getTitle();
        } else if (mArtistStub != null) {
            return mArtistStub.getName();
        } else if (mVenueStub != null) {
            return mVenueStub.getName();
        } else if (mUser != null) {
            return mUser.getFullName();
        }
        return null;
    }

    /** For an event, its day ("Sat, Jun 3" in English) and venue; for a venue, its location. */
    @Override
    public String getObjectDescription(Context context) {
        if (mEventStub != null) {
            Long startsAt = mEventStub.getStartsAtMillis();
            // A new formatter with the device locale is made on each call. Without a start time
            // the date is "", and the venue name falls back to "" as well, so the template always
            // gets two strings.
            String date = startsAt == null ? "" : new SimpleDateFormat("EE, MMM d", Locale.getDefault()).format(startsAt);
            return context.getString(R.string.feed_object_event_description, date, mEventStub.getVenueNameOr(""));
        } else if (mVenueStub != null) {
            return mVenueStub.getLocation();
        }
        return null;
    }

    @Override
    public String getObjectDetail(Context context) {
        // Event first, then user. An artist or venue alone gives null here.
        if (mEventStub != null) {
            return mEventStub.getVenueLocationOr(null);
        } else if (mUser != null) {
            return mUser.getLocation();
        }
        return null;
    }

    /** A post's own image first, else the image of the event, artist, venue or user. */
    @Override
    public String getObjectImageUrl() {
        // A post counts only when its image id is positive. A post without an image falls through
        // to the records in the same order as getObjectTitle.
        if (isObjectImageUrlAUserPost()) {
            return mPost.getMediaImageUrl(false);
        } else if (mEventStub != null) {
            return mEventStub.getMediaImageUrl(false);
        } else if (mArtistStub != null) {
            return mArtistStub.getMediaImageUrl(false);
        } else if (mVenueStub != null) {
            return mVenueStub.getMediaImageUrl(false);
        } else if (mUser != null) {
            return mUser.getMediaImageUrl(false);
        }
        return null;
    }

    @Override
    public boolean hasImageOverlayTitleAndDesc() {
        // True only when there is no image post and there is an event, artist or venue. A user
        // alone, or a post with an image, gives false.
        return !isObjectImageUrlAUserPost() && (mEventStub != null || mArtistStub != null || mVenueStub != null);
    }

    @Override
    public boolean isObjectImageUrlAUserPost() {
        return mPost != null && mPost.getImageId() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor. The nested records go through writeParcelable and
        // may each be null.
        dest.writeInt(mArtistId);
        dest.writeInt(mEventId);
        dest.writeInt(mVenueId);
        dest.writeInt(mUserId);
        dest.writeInt(mLinkedItemId);
        dest.writeInt(mTourTrailerMediaId);
        dest.writeString(mSpotifyUri);
        dest.writeString(mLocation);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeParcelable(mPost, flags);
        dest.writeParcelable(mEventStub, flags);
        dest.writeParcelable(mArtistStub, flags);
        dest.writeParcelable(mVenueStub, flags);
        dest.writeParcelable(mUser, flags);
        dest.writeParcelable(mLinked, flags);
    }

    /**
     * Parcelable requires this CREATOR to rebuild objects, and arrays of objects, from a Parcel.
     */
    public static final Parcelable.Creator<ActivityFeedItemObject> CREATOR = new Parcelable.Creator<ActivityFeedItemObject>() {
        @Override
        public ActivityFeedItemObject createFromParcel(Parcel in) {
            return new ActivityFeedItemObject(in);
        }

        @Override
        public ActivityFeedItemObject[] newArray(int size) {
            return new ActivityFeedItemObject[size];
        }
    };
}

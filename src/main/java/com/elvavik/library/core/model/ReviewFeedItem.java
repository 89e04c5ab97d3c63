/*
 * Adapts one Review to the feed item interfaces so it can appear in an activity feed as a "rate"
 * entry. The constructor splits the review into an actor built from the reviewer's id and User,
 * and an object holding the event and the review itself as its post. Counts, liked state,
 * timestamp and ids are read from the wrapped Review on each call, so like and comment updates
 * made here change that Review. The item, its object and its actor are all Parcelable, and the
 * item writes them as three nested parcelables that are read back in the same order.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.library.core.model.feed.ActivityFeedEntry;
import com.elvavik.library.core.model.feed.FeedItemActorInterface;
import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.model.feed.FeedItemObjectInterface;
import com.elvavik.library.core.model.feed.FeedPostInterface;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.DialogStrings;
import unnamed.FeedIdUtils;

public class ReviewFeedItem implements FeedItemInterface, Parcelable {

    /**
     * mObject and mActor are taken from the review once, at construction, so a later setUser or
     * setEventStub on the review does not reach them.
     */
    private Review mReview;
    private EventPostObject mObject;
    private UserActor mActor;

    /**
     * The review must not be null, since its getters are called right away.
     */
    private ReviewFeedItem(Review review) {
        mReview = review;
        mActor = new UserActor(mReview.getUserId(), mReview.getUser());
        mObject = new EventPostObject(mReview.getActivityId(), mReview.getEventId(), mReview.getEventStub(), mReview);
    }

    public static ReviewFeedItem create(Review review) {
        return new ReviewFeedItem(review);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getActivityTypeFormatted(Context context) {
        return context.getString(DialogStrings.ACTIVITY_TYPE_REVIEW);
    }

    @Override
    public FeedItemActorInterface getActor() {
        return mActor;
    }

    @Override
    public int getCommentCount() {
        return mReview.getCommentCount();
    }

    @Override
    public String getDatetime() {
        return mReview.getTimestamp();
    }

    @Override
    public String getDescriptionKey() {
        return "rated_event";
    }

    /**
     * The entry id, getId and getIdentifier all return the activity id, as a String, an int and a
     * boxed Integer.
     */
    @Override
    public String getEntryId() {
        return String.valueOf(mReview.getActivityId());
    }

    @Override
    public int getId() {
        return mReview.getActivityId();
    }

    @Override
    public int getIdForLikingAndCommenting() {
        // Delegates to FeedIdUtils with this feed item instead of asking the review for its own
        // liking id.
        return FeedIdUtils.idForLikingAndCommenting(this);
    }

    @Override
    public Object getIdentifier() {
        return mReview.getActivityId();
    }

    @Override
    public int getLikeCount() {
        return mReview.getLikeCount();
    }

    @Override
    public String getLinkedActivityTypeFormatted(Context context) {
        return null;
    }

    @Override
    public FeedItemObjectInterface getObject() {
        return mObject;
    }

    public Review getReview() {
        return mReview;
    }

    /**
     * A review always forms a single feed entry of type ITEM.
     */
    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public ActivityFeedEntry.Type getType() {
        return ActivityFeedEntry.Type.ITEM;
    }

    @Override
    public String getVerb() {
        return "rate";
    }

    /**
     * Changes the wrapped review, so the same counts are seen through getReview and through a
     * freshly built object's post.
     */
    @Override
    public void incrementCommentCountByAmount(int amount) {
        mReview.incrementCommentCountByAmount(amount);
    }

    @Override
    public void incrementLikeCountByAmount(int amount) {
        mReview.incrementLikeCountByAmount(amount);
    }

    @Override
    public boolean isLikedByUser() {
        return mReview.isLikedByUser();
    }

    @Override
    public void setIsLikedByUser(boolean isLiked) {
        mReview.setIsLikedByUser(isLiked);
    }

    /**
     * Written as review, object, actor; the Parcel constructor reads them in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mReview, flags);
        dest.writeParcelable(mObject, flags);
        dest.writeParcelable(mActor, flags);
    }

    public static final Creator<ReviewFeedItem> CREATOR = new Creator<ReviewFeedItem>() {
        @Override
        public ReviewFeedItem createFromParcel(Parcel in) {
            return new ReviewFeedItem(in);
        }

        @Override
        public ReviewFeedItem[] newArray(int size) {
            return new ReviewFeedItem[size];
        }
    };

    /**
     * The three parts are read independently, so after unparceling the actor's User and the
     * object's EventStub are separate instances from those held by the review.
     */
    public ReviewFeedItem(Parcel in) {
        mReview = in.readParcelable(Review.class.getClassLoader());
        mObject = in.readParcelable(EventPostObject.class.getClassLoader());
        mActor = in.readParcelable(UserActor.class.getClassLoader());
    }

    /**
     * The event side of a review entry; members for artists, venues, coordinates, linked items and
     * users return 0 or null because this object carries none of them.
     */
    public static class EventPostObject implements FeedItemObjectInterface, Parcelable {

        private int mActivityId;
        private int mEventId;
        private EventStub mEventStub;
        /**
         * The post is not written to the Parcel, so an EventPostObject rebuilt from one has a null
         * post.
         */
        private FeedPostInterface mPost;

        public EventPostObject(int activityId, int eventId, EventStub eventStub, FeedPostInterface post) {
            mActivityId = activityId;
            mEventId = eventId;
            mEventStub = eventStub;
            mPost = post;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public int getActivityId() {
            return mActivityId;
        }

        @Override
        public int getArtistId() {
            return 0;
        }

        @Override
        public ArtistStub getArtistStub() {
            return null;
        }

        @Override
        public int getEventId() {
            return mEventId;
        }

        @Override
        public EventStub getEventStub() {
            return mEventStub;
        }

        @Override
        public double getLatitude() {
            return 0;
        }

        @Override
        public int getLinkedItemId() {
            return 0;
        }

        @Override
        public FeedItemInterface getLinkedItem() {
            return null;
        }
        
        @Override
        public String getLocation() {
            return null;
        }

        @Override
        public double getLongitude() {
            return 0;
        }

        /**
         * Combines the stub's formatted start date and its venue name into the EVENT_DESCRIPTION
         * string; the venue name may be null when the stub has none, and without a stub the method
         * returns null.
         */
        @Override
        public String getObjectDescription(Context context) {
            if(mEventStub != null) {
                // The pattern gives an abbreviated weekday, an abbreviated month name and the day
                // of the month in the device locale, with the stub's timezone passed to AppUtils;
                // a new formatter is created on each call.
                String date = AppUtils.formatDateWithFormat(mEventStub.getStartsAt(), mEventStub.getTimezone(), new SimpleDateFormat("EE, MMM d", Locale.getDefault()));
                String venue = mEventStub.getVenueNameOr(null);

                return context.getString(DialogStrings.EVENT_DESCRIPTION, date, venue);
            } else {
                return null;
            }
        }

        /**
         * Like the title and image getters below, this returns null when no event stub is present.
         */
        @Override
        public String getObjectDetail(Context context) {
            if(mEventStub != null) {
                return mEventStub.getVenueLocationOr(null);
            } else {
                return null;
            }
        }
        
        @Override
        public String getObjectImageUrl() {
            if(mEventStub != null) {
                return mEventStub.getMediaImageUrl(false);
            } else {
                return null;
            }
        }

        @Override
        public String getObjectTitle(Context context) {
            if(mEventStub != null) {
                return mEventStub.getArtistName();
            } else {
                return null;
            }
        }

        @Override
        public FeedPostInterface getPost() {
            return mPost;
        }

        @Override
        public int getTourTrailerMediaId() {
            return 0;
        }

        @Override
        public User getUser() {
            return null;
        }

        @Override
        public int getUserId() {
            return 0;
        }

        @Override
        public int getVenueId() {
            return 0;
        }

        /**
         * True only when a stub exists, which matches when the title and description getters can
         * return text.
         */
        @Override
        public boolean hasImageOverlayTitleAndDesc() {
            return mEventStub != null;
        }

        @Override
        public boolean isObjectImageUrlAUserPost() {
            return true;
        }

        /**
         * Writes the activity id, event id and stub; the post is left out.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mActivityId);
            dest.writeInt(mEventId);
            dest.writeParcelable(mEventStub, flags);
        }

        public static final Creator<EventPostObject> CREATOR = new Creator<EventPostObject>() {
            @Override
            public EventPostObject createFromParcel(Parcel in) {
                return new EventPostObject(in);
            }

            @Override
            public EventPostObject[] newArray(int size) {
                return new EventPostObject[size];
            }
        };

        /**
         * Reads in the same order writeToParcel writes.
         */
        public EventPostObject(Parcel in) {
            mActivityId = in.readInt();
            mEventId = in.readInt();
            mEventStub = in.readParcelable(EventStub.class.getClassLoader());
        }
    }
    
    /**
     * The reviewer as the feed actor; the User may be null, and then the name and image are null
     * while the id is still available.
     */
    public static class UserActor implements FeedItemActorInterface, Parcelable {
        
        private int mUserId;
        private User mUser;

        public UserActor(int userId, User user) {
            mUserId = userId;
            mUser = user;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String getActorImageUrl(boolean forShare) {
            // Without a User there is no image URL to build, so null is returned.
            return mUser != null ? mUser.getMediaImageUrl() : null;
        }

        @Override
        public String getActorName() {
            return mUser != null ? mUser.getFullName() : null;
        }

        @Override
        public ArtistStub getArtist() {
            return null;
        }

        @Override
        public int getArtistId() {
            return 0;
        }

        @Override
        public User getUser() {
            return mUser;
        }

        @Override
        public int getUserId() {
            return mUserId;
        }

        /**
         * The id comes before the User; the Parcel constructor reads them in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mUserId);
            dest.writeParcelable(mUser, flags);
        }

        public static final Creator<UserActor> CREATOR = new Creator<UserActor>() {
            @Override
            public UserActor createFromParcel(Parcel in) {
                return new UserActor(in);
            }

            @Override
            public UserActor[] newArray(int size) {
                return new UserActor[size];
            }
        };

        public UserActor(Parcel in) {
            mUserId = in.readInt();
            mUser = in.readParcelable(User.class.getClassLoader());
        }
    }
}

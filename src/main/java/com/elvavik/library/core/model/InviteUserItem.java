/*
 * One row in an invite-friends list, with its kind set by type: a person to invite, together with
 * what they track, their RSVP and a ranking score, or a header, filter or find-friends entry. It
 * is Parcelable, so the Parcel constructor and writeToParcel must keep the same field order. The
 * display getters take the name, image and subtitle from the wrapped user.
 */
package com.elvavik.library.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ErrorLogger;

public class InviteUserItem implements Parcelable {

    /**
     * Row kinds stored in mType and read back with getType.
     */
    public static final int HEADER = 0;
    public static final int ITEM = 1;
    public static final int FILTER = 2;
    public static final int FIND_FRIENDS = 4;

    private User mFriendToInvite;
    private int mTheyTrack;
    private String mTrackedArtistName;
    private int mRsvpStatus;
    private String mHeader;
    private int mType;
    /**
     * Starts at -1, and addToScore adds onto the current value, so a new item given addToScore(5)
     * reports 4 unless setScore was called first.
     */
    private int mScore = -1;

    public InviteUserItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    public InviteUserItem(Parcel in) {
        mFriendToInvite = in.readParcelable(User.class.getClassLoader());
        mTheyTrack = in.readInt();
        mTrackedArtistName = in.readString();
        mRsvpStatus = in.readInt();
        mHeader = in.readString();
        mType = in.readInt();
        mScore = in.readInt();
    }

    public void addToScore(int toAdd) {
        mScore += toAdd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHeader() {
        return mHeader;
    }

    /**
     * These getters use the wrapped user without a null check, so setUser or the Parcel
     * constructor must have supplied a user first.
     */
    public String getImageUri() {
        return mFriendToInvite.getMediaImageUrl();
    }

    public String getLocation() {
        if(mFriendToInvite.getId() > 0) {
            return mFriendToInvite.getLocation();
        }
        return null;
    }

    public String getName() {
        return mFriendToInvite.getFullName();
    }

    public int getRsvpStatus() {
        return mRsvpStatus;
    }

    public int getScore() {
        return mScore;
    }

    /**
     * A user with a positive id shows their location. Otherwise the email is used, and with
     * neither an error is logged and null is returned.
     */
    public String getSubtitle() {
        String subtitle = null;
        if(mFriendToInvite.getId() > 0) {
            subtitle = mFriendToInvite.getLocation();
        } else if (mFriendToInvite.getEmail() != null) {
            subtitle = mFriendToInvite.getEmail();
        } else {
            ErrorLogger.logError("missing user and contact");
        }
        return subtitle;
    }

    public int getTheyTrack() {
        return mTheyTrack;
    }

    public String getTrackedArtistName() {
        return mTrackedArtistName;
    }

    public int getType() {
        return mType;
    }

    public User getUser() {
        return mFriendToInvite;
    }

    public void setHeader(String header) {
        mHeader = header;
    }

    public void setRsvpStatus(int rsvpStatus) {
        mRsvpStatus = rsvpStatus;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public void setTheyTrack(int theyTrack) {
        mTheyTrack = theyTrack;
    }

    public void setTrackedArtistName(String trackedArtistName) {
        mTrackedArtistName = trackedArtistName;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setUser(User friendToInvite) {
        mFriendToInvite = friendToInvite;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: user, track value, artist name, RSVP,
        // header, type, score.
        dest.writeParcelable(mFriendToInvite, flags);
        dest.writeInt(mTheyTrack);
        dest.writeString(mTrackedArtistName);
        dest.writeInt(mRsvpStatus);
        dest.writeString(mHeader);
        dest.writeInt(mType);
        dest.writeInt(mScore);
    }

    /**
     * Creator that Parcelable needs to rebuild single items and arrays from a Parcel.
     */
    public static final Parcelable.Creator<InviteUserItem> CREATOR = new Parcelable.Creator<InviteUserItem>() {
        @Override
        public InviteUserItem createFromParcel(Parcel in) {
            return new InviteUserItem(in);
        }

        @Override
        public InviteUserItem[] newArray(int size) {
            return new InviteUserItem[size];
        }
    };
}

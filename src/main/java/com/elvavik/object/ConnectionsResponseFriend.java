/*
 * Groups one friend's User with that friend's artist tracking and event RSVP data, as read from
 * JSON by Gson and passed around as a Parcelable. Parceling writes user, artists and events in
 * that order, and the Parcel constructor reads them back in the same order, each nested object
 * through its own class loader.
 */
package com.elvavik.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConnectionsResponseFriend implements Parcelable {

    @SerializedName("artists")
    private ConnectionsResponseArtists mArtists;
    @SerializedName("events")
    private ConnectionsResponseEvents mEvents;
    private User mUser;

    protected ConnectionsResponseFriend(Parcel in) {
        mUser = in.readParcelable(User.class.getClassLoader());
        mArtists = in.readParcelable(ConnectionsResponseArtists.class.getClassLoader());
        mEvents = in.readParcelable(ConnectionsResponseEvents.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mUser, flags);
        dest.writeParcelable(mArtists, flags);
        dest.writeParcelable(mEvents, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConnectionsResponseFriend> CREATOR = new Creator<ConnectionsResponseFriend>() {
        @Override
        public ConnectionsResponseFriend createFromParcel(Parcel in) {
            return new ConnectionsResponseFriend(in);
        }

        @Override
        public ConnectionsResponseFriend[] newArray(int size) {
            return new ConnectionsResponseFriend[size];
        }
    };

    public ConnectionsResponseArtists getArtists() {
        return mArtists;
    }

    public ConnectionsResponseEvents getEvents() {
        return mEvents;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }
}

/*
 * Gson and Parcelable model of a connections change: users newly friended, as friend objects, and
 * ids of users unfriended.
 */
package com.elvavik.library.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ConnectionsResponseUsers implements Parcelable {

    @SerializedName("friended")
    private ArrayList<ConnectionsResponseFriend> mFriended  = new ArrayList<>();

    @SerializedName("unfriended")
    private ArrayList<Integer> mUnFriended  = new ArrayList<>();

    public ConnectionsResponseUsers(Parcel in) {
        // Reads in the same order writeToParcel writes, friends first and then ids.
        in.readTypedList(mFriended, ConnectionsResponseFriend.CREATOR);
        // readList restores each Integer written by writeList, using the Integer class loader.
        in.readList(mUnFriended, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<ConnectionsResponseFriend> getFriended() {
        // Both getters return the live lists, so changes made by callers alter this object.
        return mFriended;
    }

    public ArrayList<Integer> getUnFriended() {
        return mUnFriended;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mFriended);
        dest.writeList(mUnFriended);
    }

    public static final Creator<ConnectionsResponseUsers> CREATOR = new Creator<ConnectionsResponseUsers>() {
        @Override
        public ConnectionsResponseUsers createFromParcel(Parcel in) {
            return new ConnectionsResponseUsers(in);
        }

        @Override
        public ConnectionsResponseUsers[] newArray(int size) {
            return new ConnectionsResponseUsers[size];
        }
    };
}

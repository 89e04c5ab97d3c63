/*
 * Splits the users part of a connections payload into friended entries and unfriended entries.
 * Each friended entry is a full ConnectionsResponseFriend, while each unfriended entry is a bare
 * user id. Parceling writes the friend list as a typed list and then the id list, and reading must
 * follow the same order.
 */
package com.elvavik.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConnectionsResponseUsers implements Parcelable {

    @SerializedName("friended")
    private ArrayList<ConnectionsResponseFriend> mFriended;
    @SerializedName("unfriended")
    private ArrayList<Integer> mUnFriended;

    /**
     * The friend list is rebuilt through ConnectionsResponseFriend.CREATOR to match
     * writeTypedList, while the id list uses readList with the Integer class loader to match
     * writeList.
     */
    protected ConnectionsResponseUsers(Parcel in) {
        mFriended = new ArrayList<>();
        mUnFriended = new ArrayList<>();
        in.readTypedList(mFriended, ConnectionsResponseFriend.CREATOR);
        in.readList(mUnFriended, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mFriended);
        dest.writeList(mUnFriended);
    }

    @Override
    public int describeContents() {
        return 0;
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

    public ArrayList<ConnectionsResponseFriend> getFriended() {
        return mFriended;
    }

    public ArrayList<Integer> getUnFriended() {
        return mUnFriended;
    }

}

/*
 * Holds three lists of event ids, keyed by the JSON names going, maybe and declined, which Gson
 * fills and which travel between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the lists in the same order: going, maybe, declined. If one of them
 * changes order without the other, each list is read back into the wrong field.
 */
package com.elvavik.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConnectionsResponseEvents implements Parcelable {

    @SerializedName("going")
    private ArrayList<Integer> mGoing;
    @SerializedName("maybe")
    private ArrayList<Integer> mMaybe;
    @SerializedName("declined")
    private ArrayList<Integer> mDeclined;

    /**
     * The empty lists are created first because readList appends into the list it is given rather
     * than returning a new one.
     */
    protected ConnectionsResponseEvents(Parcel in) {
        mGoing = new ArrayList<Integer>();
        mMaybe = new ArrayList<Integer>();
        mDeclined = new ArrayList<Integer>();
        in.readList(mGoing, Integer.class.getClassLoader());
        in.readList(mMaybe, Integer.class.getClassLoader());
        in.readList(mDeclined, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mGoing);
        dest.writeList(mMaybe);
        dest.writeList(mDeclined);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConnectionsResponseEvents> CREATOR = new Creator<ConnectionsResponseEvents>() {
        @Override
        public ConnectionsResponseEvents createFromParcel(Parcel in) {
            return new ConnectionsResponseEvents(in);
        }

        @Override
        public ConnectionsResponseEvents[] newArray(int size) {
            return new ConnectionsResponseEvents[size];
        }
    };

    public ArrayList<Integer> getGoing() {
        return mGoing;
    }

    public ArrayList<Integer> getMaybe() {
        return mMaybe;
    }

    public ArrayList<Integer> getDeclined() {
        return mDeclined;
    }

}

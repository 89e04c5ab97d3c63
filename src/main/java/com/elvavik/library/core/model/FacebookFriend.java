/*
 * Holds a friend's name and id, which Gson fills from the name and id keys. It carries those two
 * values plus mImageURL through a Parcel in a fixed order.
 */
package com.elvavik.library.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FacebookFriend implements Parcelable {

    @SerializedName("name")
    private String mName;

    @SerializedName("id")
    private String mFacebookId;

    /**
     * Has no SerializedName, so Gson leaves it null; only the Parcel constructor sets it, and
     * getImageURL never reads it.
     */
    private String mImageURL;

    public String getFacebookId() {
        return mFacebookId;
    }

    public String getImageURL() {
        // Builds the picture address from mFacebookId on every call, so a null id puts the text
        // null into the path.
        return String.format("https://graph.facebook.com/%s/picture?type=large", mFacebookId);
    }

    public String getName() {
        return mName;
    }

    public void setFacebookId(String facebookId) {
        mFacebookId = facebookId;
    }

    public void setName(String n) {
        mName = n;
    }

    public FacebookFriend() {}


    /**
     * Reads name, id and image URL in the same order writeToParcel writes them.
     */
    public FacebookFriend(Parcel in){
        mName = in.readString();
        mFacebookId = in.readString();
        mImageURL = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mFacebookId);
        dest.writeString(mImageURL);
    }

    public static final Parcelable.Creator<FacebookFriend> CREATOR = new Parcelable.Creator<FacebookFriend>() {
        public FacebookFriend createFromParcel(Parcel in) {
            return new FacebookFriend(in);
        }
        public FacebookFriend[] newArray(int size) {
            return new FacebookFriend[size];
        }
    };
}

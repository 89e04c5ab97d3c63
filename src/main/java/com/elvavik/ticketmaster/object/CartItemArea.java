/*
 * One area entry in a cart item, holding a description and an id from JSON. Only the description
 * has a getter, but both values travel through the parcel.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CartItemArea implements Parcelable {

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private int id;

    public CartItemArea() {
    }

    public String getDescription() {
        return description;
    }

    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<CartItemArea> CREATOR = new CartItemAreaCreator();

    /**
     * Reads description before id, the same order writeToParcel uses. Swapping either side would
     * misread the stream.
     */
    protected CartItemArea(Parcel in) {
        description = in.readString();
        id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeInt(id);
    }
}

/*
 * Models one area with a numeric id, a description and a list of integer ids, read from JSON
 * through Gson's SerializedName keys and passed between components as a Parcelable. Equality and
 * hashing use only areaId and description.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Area implements Parcelable {

    @SerializedName("id")
    private int areaId;

    @SerializedName("description")
    private String description;

    /**
     * The initializer runs before the Parcel constructor body, so the list already exists when
     * that body appends the parceled ids.
     */
    private ArrayList<Integer> ids = new ArrayList<>();

    public Area() {
    }

    public int getAreaId() {
        return areaId;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<Area> CREATOR = new AreaCreator();

    protected Area(Parcel in) {
        areaId = in.readInt();
        description = in.readString();
        for (int id : in.createIntArray()) {
            ids.add(id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(areaId);
        dest.writeString(description);
        // Copies the boxed list into an int[], so ids [4, 9] are written as {4, 9}. An empty list
        // writes an empty array, not null, and the constructor's loop relies on that.
        int[] idArray = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            idArray[i] = ids.get(i);
        }
        dest.writeIntArray(idArray);
    }

    @Override
    public int hashCode() {
        return (new org.a.a.c.a.a_2().a(areaId).a(description).hashCode());
    }

    /**
     * Two areas count as equal when their hash codes match, so the ids list plays no part. A
     * non-Area argument returns false through the caught ClassCastException.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            return (((Area) obj).hashCode() == this.hashCode());
        } catch (ClassCastException e) {
            return false;
        }
    }
}

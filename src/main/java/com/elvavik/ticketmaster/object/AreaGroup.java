/*
 * A labelled group of Area objects, filled from the JSON keys "label" and "areas" and parceled as
 * a string followed by a typed list.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AreaGroup implements Parcelable {

    @SerializedName("label")
    private String label;

    @SerializedName("areas")
    private ArrayList<Area> areas = new ArrayList<>();

    public AreaGroup() {
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<Area> getAreas() {
        return areas;
    }

    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<AreaGroup> CREATOR = new AreaGroupCreator();

    /**
     * Reads the label first, then appends the typed list to the field-initialised areas list using
     * Area.CREATOR, matching the order in writeToParcel.
     */
    protected AreaGroup(Parcel in) {
        label = in.readString();
        in.readTypedList(areas, Area.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeTypedList(areas);
    }

}

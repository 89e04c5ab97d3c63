/*
 * A note with a type and text taken from the JSON keys of the same names, carried through Parcels.
 * Text is written and read before type, so writeToParcel and the constructor must keep that order.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TicketmasterNote implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("text")
    private String text;

    protected TicketmasterNote(Parcel in) {
        text = in.readString();
        type = in.readString();
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(type);
    }

    public static final Creator<TicketmasterNote> CREATOR = new TicketmasterNoteCreator();
}

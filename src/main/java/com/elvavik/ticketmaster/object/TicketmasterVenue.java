/*
 * A venue from JSON: name, numeric id, plus a location and display name that have setters and no
 * annotation. It can be passed through Parcels. getFormattedAddress builds a short "city, region"
 * string from the location.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TicketmasterVenue implements Parcelable {

    @SerializedName("name")
    private String name;

    /**
     * The JSON "id" is read as an int here. It has no getter but is carried through the Parcel.
     */
    @SerializedName("id")
    private int venueId;

    private TicketmasterLocation location;

    private String displayName;

    public TicketmasterVenue() {

    }

    public String getName() {
        return name;
    }

    public TicketmasterLocation getLocation() {
        return location;
    }

    public void setLocation(TicketmasterLocation location) {
        this.location = location;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Requires location to be non-null, since each branch calls its getters. City comes first,
     * then state, or country when state is null. Examples: Austin/TX/US gives "Austin, TX";
     * Lyon/null/France gives "Lyon, France"; null/TX gives "TX"; all null gives "".
     */
    public String getFormattedAddress() {
        StringBuilder addressBuilder = new StringBuilder();
        if (location.getCity() != null) {
            addressBuilder.append(location.getCity());
        }
        // The separator is added only when a city was written and a state or country will follow,
        // so the result never starts or ends with ", ".
        if (addressBuilder.length() > 0 && (location.getState() != null || location.getCountry() != null)) {
            addressBuilder.append(", ");
        }
        if (location.getState() != null) {
            addressBuilder.append(location.getState());
        } else if (location.getCountry() != null) {
            addressBuilder.append(location.getCountry());
        }
        return addressBuilder.toString();
    }

    /**
     * Reads venueId, name, location and displayName in the same order writeToParcel writes them.
     * location needs its class loader because writeParcelable stores the class name.
     */
    protected TicketmasterVenue(Parcel in) {
        venueId = in.readInt();
        name = in.readString();
        location = in.readParcelable(TicketmasterLocation.class.getClassLoader());
        displayName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(venueId);
        dest.writeString(name);
        dest.writeParcelable(location, flags);
        dest.writeString(displayName);
    }

    public static final Creator<TicketmasterVenue> CREATOR = new TicketmasterVenueCreator();
}

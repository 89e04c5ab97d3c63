/*
 * Holds one ticketed event that Gson fills from JSON and that travels between Android components
 * as a Parcel. Annotated fields take the JSON key named in their annotation, and the rest keep
 * Gson's default of matching by field name. The start date, end date and timezone have setters,
 * and messages can be appended through addMessage. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, because a Parcel is read back by position.
 * findAreaGroup links an Area back to the AreaGroup that lists it.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.transaction.TransactableItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketmasterEvent implements Parcelable, TransactableItem {

    @SerializedName("api_transactable")
    private boolean apiTransactable;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String id;

    @SerializedName("area_groups")
    private ArrayList<AreaGroup> areaGroups = new ArrayList<>();

    @SerializedName("prices")
    private ArrayList<Price> prices = new ArrayList<>();

    private String startDate;
    private String endDate;
    private String timezone;
    @SerializedName("url")
    private String url;

    @SerializedName("tickets")
    private ArrayList<TicketmasterTicket> tickets = new ArrayList<>();

    @SerializedName("currency_code")
    private String currencyCode;

    @SerializedName("venue")
    private TicketmasterVenue venue;

    @SerializedName("notes")
    private ArrayList<TicketmasterNote> notes = new ArrayList<>();

    private ArrayList<String> messages = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public ArrayList<AreaGroup> getAreaGroups() {
        return areaGroups;
    }

    public ArrayList<Price> getPrices() {
        return prices;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public ArrayList<TicketmasterTicket> getTickets() {
        return tickets;
    }

    @Override
    public boolean isApiTransactable() {
        return apiTransactable;
    }

    /**
     * Returns the same id as getId.
     */
    public String getEventId() {
        return id;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public TicketmasterVenue getVenue() {
        return venue;
    }

    /**
     * Find the area group within this event that the area belongs to. An exception will be thrown if the area does not belong to any area group.
     *
     * @param area The area to find the area group for
     * @return The corresponding area group
     */
    public AreaGroup findAreaGroup(Area area) {
        // Scans the groups in list order, and the first group whose area list contains the area
        // wins. contains relies on Area's equals, so matching is by equality, not by identity
        // unless equals is not overridden.
        for (AreaGroup areaGroup : getAreaGroups()) {
            if (areaGroup.getAreas().contains(area)) {
                return areaGroup;
            }
        }

        // For example, with groups [A:{x}, B:{y}] and area z, both checks fail and this throws. It
        // never returns null.
        throw new IllegalArgumentException("area not found in any area groups");
    }

    public ArrayList<TicketmasterNote> getNotes() {
        return notes;
    }

    public ArrayList<String> getMessages() {
        return messages;
    }

    public void addMessage(String message) {
        // messages may be null, for instance after a Parcel that held a null list, so the list is
        // created on first use.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean is stored as one byte, 1 for true, and the constructor treats any nonzero byte
        // as true.
        dest.writeByte((byte) (apiTransactable ? 1 : 0));
        dest.writeString(name);
        dest.writeString(id);
        // writeTypedList records the list length before the items, with a marker for null, so
        // createTypedArrayList can rebuild the list or null.
        dest.writeTypedList(areaGroups);
        dest.writeTypedList(prices);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(timezone);
        dest.writeString(url);
        dest.writeTypedList(tickets);
        dest.writeString(currencyCode);
        // writeParcelable also records the venue's class name, which is why reading it needs
        // TicketmasterVenue's class loader.
        dest.writeParcelable(venue, flags);
        dest.writeTypedList(notes);
        dest.writeStringList(messages);
    }

    /**
     * Each read must match the position and type of the matching write in writeToParcel. Adding a
     * field to one side only shifts every later read.
     */
    protected TicketmasterEvent(Parcel in) {
        apiTransactable = in.readByte() != 0;
        name = in.readString();
        id = in.readString();
        areaGroups = in.createTypedArrayList(AreaGroup.CREATOR);
        prices = in.createTypedArrayList(Price.CREATOR);
        startDate = in.readString();
        endDate = in.readString();
        timezone = in.readString();
        url = in.readString();
        tickets = in.createTypedArrayList(TicketmasterTicket.CREATOR);
        currencyCode = in.readString();
        venue = in.readParcelable(TicketmasterVenue.class.getClassLoader());
        notes = in.createTypedArrayList(TicketmasterNote.CREATOR);
        messages = in.createStringArrayList();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild events from a Parcel.
     */
    public static final Creator<TicketmasterEvent> CREATOR = new TicketmasterEventCreator();
}

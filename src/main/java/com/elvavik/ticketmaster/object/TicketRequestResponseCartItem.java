/*
 * One item in a ticket cart response, mapped from snake_case JSON keys. It holds an event id, a
 * type, a seat range, a seat count, a row, a section, money fields, a currency code, and lists of
 * areas and tickets. Seat numbers, row and section are kept as strings. eventId, id, fee,
 * merchandise and tax have no getters but are still carried in the parcel.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketRequestResponseCartItem implements Parcelable {

    @SerializedName("event_id")
    private String eventId;

    @SerializedName("type")
    private String type;

    @SerializedName("start_seat_number")
    private String startSeat;

    @SerializedName("end_seat_number")
    private String endSeat;

    @SerializedName("num_seats")
    private int numSeats;

    @SerializedName("id")
    private int id;

    @SerializedName("row")
    private String row;

    @SerializedName("section")
    private String section;

    @SerializedName("areas")
    private ArrayList<CartItemArea> areas = new ArrayList<>();

    @SerializedName("tickets")
    private ArrayList<CartItemTicket> tickets = new ArrayList<>();

    @SerializedName("fee")
    private double fee;

    @SerializedName("merchandise")
    private double merchandise;

    @SerializedName("currency_code")
    private String currencyCode;

    @SerializedName("tax")
    private double tax;

    @SerializedName("grand")
    private double grand;

    public String getType() {
        return type;
    }

    public String getStartSeat() {
        return startSeat;
    }

    public String getEndSeat() {
        return endSeat;
    }

    public int getNumSeats() {
        return numSeats;
    }

    public String getRow() {
        return row;
    }

    public String getSection() {
        return section;
    }

    /**
     * Returns the live list, so a caller's changes show in this item and in any later parcel.
     */
    public ArrayList<CartItemArea> getAreas() {
        return areas;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public double getGrand() {
        return grand;
    }

    public ArrayList<CartItemTicket> getTickets() {
        return tickets;
    }

    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<TicketRequestResponseCartItem> CREATOR = new TicketRequestResponseCartItemCreator();

    /**
     * Reads id first and tickets before areas, which differs from the field order. The sequence
     * must mirror writeToParcel exactly: id, type, startSeat, endSeat, numSeats, eventId, row,
     * section, fee, merchandise, currencyCode, tax, grand, tickets, areas.
     */
    protected TicketRequestResponseCartItem(Parcel in) {
        id = in.readInt();
        type = in.readString();
        startSeat = in.readString();
        endSeat = in.readString();
        numSeats = in.readInt();
        eventId = in.readString();
        row = in.readString();
        section = in.readString();
        fee = in.readDouble();
        merchandise = in.readDouble();
        currencyCode = in.readString();
        tax = in.readDouble();
        grand = in.readDouble();
        // Both lists are read into the field-initialised lists using each element type's CREATOR.
        // Reading areas before tickets would hand ticket data to CartItemArea.
        in.readTypedList(tickets, CartItemTicket.CREATOR);
        in.readTypedList(areas, CartItemArea.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(startSeat);
        dest.writeString(endSeat);
        dest.writeInt(numSeats);
        dest.writeString(eventId);
        dest.writeString(row);
        dest.writeString(section);
        dest.writeDouble(fee);
        dest.writeDouble(merchandise);
        dest.writeString(currencyCode);
        dest.writeDouble(tax);
        dest.writeDouble(grand);
        dest.writeTypedList(tickets);
        dest.writeTypedList(areas);
    }
}

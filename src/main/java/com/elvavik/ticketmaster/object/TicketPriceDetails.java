/*
 * One part of a ticket price, with type, currency and amount from JSON. It has no getters, so its
 * values are reachable only through the parcel.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TicketPriceDetails implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("currency")
    private String currency;

    @SerializedName("amount")
    private double amount;

    public TicketPriceDetails() {
    }

    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<TicketPriceDetails> CREATOR = new TicketPriceDetailsCreator();

    /**
     * Reads type, currency and amount, in the order writeToParcel writes them.
     */
    protected TicketPriceDetails(Parcel in) {
        type = in.readString();
        currency = in.readString();
        amount = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(currency);
        dest.writeDouble(amount);
    }
}

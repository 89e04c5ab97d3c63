/*
 * A ticket price with an id, an amount, a separate display amount and a list of price details, all
 * from JSON. It parcels its fields in the order id, displayAmount, amount, details. It orders
 * itself against other prices by amount alone.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketPrice implements Parcelable, Comparable {

    @SerializedName("display_amount")
    private double displayAmount;

    @SerializedName("id")
    private int id;

    @SerializedName("amount")
    private double amount;

    @SerializedName("price_details")
    private ArrayList<TicketPriceDetails> details = new ArrayList<>();

    public TicketPrice() {
    }

    public int getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<TicketPrice> CREATOR = new TicketPriceCreator();

    protected TicketPrice(Parcel in) {
        id = in.readInt();
        displayAmount = in.readDouble();
        amount = in.readDouble();
        in.readTypedList(details, TicketPriceDetails.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeDouble(displayAmount);
        dest.writeDouble(amount);
        dest.writeTypedList(details);
    }

    /**
     * Casts the argument to TicketPrice, so comparing with any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareAmount((TicketPrice) another);
    }

    /**
     * Sorts in ascending order of amount. Comparing 25.0 with 30.0 gives -1, comparing 30.0 with
     * 25.0 gives 1, and equal amounts give 0, so a sort puts the cheapest first.
     */
    public int compareAmount(TicketPrice another) {
        return amount == another.getAmount() ? 0 : amount > another.getAmount() ? 1 : -1;
    }
}

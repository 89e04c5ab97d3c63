/*
 * The response to a ticket request. It holds a cart id, a hold time, money totals (upsell, fee,
 * merchandise, unpaid, tax, delivery, grand) and cart items, all from JSON, plus a timestamp set
 * through setTimestamp. Only the cart id, grand total, items and timestamp have getters, but every
 * field travels through the parcel.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketRequestResponse implements Parcelable {

    @SerializedName("cart_id")
    private String cartId;

    @SerializedName("hold_time")
    private int holdTime;

    @SerializedName("upsell")
    private double upsell;

    @SerializedName("fee")
    private double fee;

    @SerializedName("merchandise")
    private double merchandise;

    @SerializedName("unpaid")
    private double unpaid;

    @SerializedName("tax")
    private double tax;

    @SerializedName("delivery")
    private double delivery;

    @SerializedName("grand")
    private double grand;

    @SerializedName("items")
    private ArrayList<TicketRequestResponseCartItem> items = new ArrayList<>();

    private long timestamp;

    public String getCartId() {
        return cartId;
    }

    public double getGrand() {
        return grand;
    }

    public ArrayList<TicketRequestResponseCartItem> getItems() {
        return items;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<TicketRequestResponse> CREATOR = new TicketRequestResponseCreator();

    /**
     * The parcel order differs from the declaration order. It runs cart id, the seven doubles from
     * upsell to grand, then holdTime, timestamp and the item list, exactly as writeToParcel writes
     * them.
     */
    protected TicketRequestResponse(Parcel in) {
        cartId = in.readString();
        upsell = in.readDouble();
        fee = in.readDouble();
        merchandise = in.readDouble();
        unpaid = in.readDouble();
        tax = in.readDouble();
        delivery = in.readDouble();
        grand = in.readDouble();
        holdTime = in.readInt();
        timestamp = in.readLong();
        // Fills the field-initialised items list with entries built by
        // TicketRequestResponseCartItem.CREATOR. The list comes last on both sides.
        in.readTypedList(items, TicketRequestResponseCartItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cartId);
        dest.writeDouble(upsell);
        dest.writeDouble(fee);
        dest.writeDouble(merchandise);
        dest.writeDouble(unpaid);
        dest.writeDouble(tax);
        dest.writeDouble(delivery);
        dest.writeDouble(grand);
        dest.writeInt(holdTime);
        dest.writeLong(timestamp);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * One charge on a ticket, read from JSON with type, tax, quantity and price, and parceled in that
 * same field order. Callers see price and tax only as their sum.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CartItemTicketCharges implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("tax")
    private double tax;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("price")
    private double price;

    public CartItemTicketCharges() {
    }

    public String getType() {
        return type;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Adds tax to price without multiplying by quantity. For example, price 10.0 and tax 0.8 give
     * 10.8.
     */
    public double getTotal() {
        return price + tax;
    }

    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<CartItemTicketCharges> CREATOR = new CartItemTicketChargesCreator();

    /**
     * Reads type, tax, quantity and price, in the order writeToParcel writes them.
     */
    protected CartItemTicketCharges(Parcel in) {
        type = in.readString();
        tax = in.readDouble();
        quantity = in.readInt();
        price = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeDouble(tax);
        dest.writeInt(quantity);
        dest.writeDouble(price);
    }
}

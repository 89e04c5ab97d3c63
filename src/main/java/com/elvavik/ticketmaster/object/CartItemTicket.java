/*
 * A ticket line in a cart, with a description, id, quantity and a list of typed charges.
 * formatCharge and hasPaidCharge both find the first charge whose type matches the given key,
 * ignoring case. One builds display text from that charge and the other tests whether its total is
 * positive.
 */
package com.elvavik.ticketmaster.object;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.R;
import com.google.gson.annotations.SerializedName;

import java.text.NumberFormat;
import java.util.ArrayList;

public class CartItemTicket implements Parcelable {

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private String id;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("charges")
    private ArrayList<CartItemTicketCharges> charges = new ArrayList<>();

    public int getQuantity() {
        return quantity;
    }

    /**
     * Returns null when no charge type matches. For a charge with price 20.0, tax 2.5 and quantity
     * 3, the multiplication string resource receives format.format(22.5) and 3.
     */
    public String formatCharge(Context ctx, NumberFormat format, String idx) {
        String result = null;
        for (CartItemTicketCharges carge : charges) {
            if (carge.getType().equalsIgnoreCase(idx)) {
                result = ctx.getString(R.string.multiplication, format.format(carge.getTotal()), carge.getQuantity());
                break;
            }
        }
        return result;
    }

    /**
     * Only the first matching charge decides, and later charges of the same type are never
     * checked. A total of 0 or less gives false, and so does no match at all.
     */
    public boolean hasPaidCharge(String idx) {
        for (CartItemTicketCharges carge : charges) {
            if (carge.getType().equalsIgnoreCase(idx)) {
                return carge.getTotal() > 0;
            }
        }
        return false;
    }

    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<CartItemTicket> CREATOR = new CartItemTicketCreator();

    protected CartItemTicket(Parcel in) {
        description = in.readString();
        id = in.readString();
        quantity = in.readInt();
        in.readTypedList(charges, CartItemTicketCharges.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(id);
        dest.writeInt(quantity);
        dest.writeTypedList(charges);
    }

}

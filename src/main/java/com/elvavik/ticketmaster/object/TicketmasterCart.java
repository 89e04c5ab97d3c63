/*
 * A cart summary with a hold time and with fee, merchandise, unpaid, tax and grand totals, plus a
 * nested payment, all from JSON. A timestamp is set through setTimestamp. The timestamp is
 * parceled right after holdTime, and the payment goes last as a nested Parcelable.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TicketmasterCart implements Parcelable {

    @SerializedName("hold_time")
    private int holdTime;

    @SerializedName("fee")
    private double fee;

    @SerializedName("merchandise")
    private double merchandise;

    @SerializedName("unpaid")
    private double unpaid;

    @SerializedName("tax")
    private double tax;

    @SerializedName("grand")
    private double grand;

    @SerializedName("payment")
    private CartPayment payment;

    private long timestamp;

    public TicketmasterCart() {
    }

    public int getHoldTime() {
        return holdTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getGrand() {
        return grand;
    }

    public CartPayment getPayment() {
        return payment;
    }

    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<TicketmasterCart> CREATOR = new TicketmasterCartCreator();

    /**
     * Reads holdTime, then timestamp, then the five doubles, in the order writeToParcel writes
     * them.
     */
    protected TicketmasterCart(Parcel in) {
        holdTime = in.readInt();
        timestamp = in.readLong();
        fee = in.readDouble();
        merchandise = in.readDouble();
        unpaid = in.readDouble();
        tax = in.readDouble();
        grand = in.readDouble();
        // Uses CartPayment's class loader so the nested CREATOR can be found. A null payment
        // written by writeParcelable comes back as null.
        payment = in.readParcelable(CartPayment.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(holdTime);
        dest.writeLong(timestamp);
        dest.writeDouble(fee);
        dest.writeDouble(merchandise);
        dest.writeDouble(unpaid);
        dest.writeDouble(tax);
        dest.writeDouble(grand);
        // Writes the payment's class name and contents, passing the caller's flags on to
        // CartPayment.writeToParcel.
        dest.writeParcelable(payment, flags);
    }
}

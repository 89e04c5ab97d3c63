/*
 * Payment details attached to a cart: amount, id, type, card number, expiry month and year, and
 * issuer, read from JSON keys such as expire_month. Only id, number and issuer have getters, yet
 * every field is written to and read from the parcel.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CartPayment implements Parcelable {

    @SerializedName("amount")
    private double amount;

    @SerializedName("id")
    private int id;

    @SerializedName("type")
    private String type;

    @SerializedName("number")
    private String number;

    @SerializedName("expire_month")
    private int expireMonth;

    @SerializedName("expire_year")
    private int expireYear;

    @SerializedName("issuer")
    private String issuer;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getIssuer() {
        return issuer;
    }

    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<CartPayment> CREATOR = new CartPaymentCreator();

    /**
     * The seven reads follow writeToParcel exactly: amount, id, type, number, expireMonth,
     * expireYear, issuer. Any new field must go at the same position on both sides.
     */
    protected CartPayment(Parcel in) {
        amount = in.readDouble();
        id = in.readInt();
        type = in.readString();
        number = in.readString();
        expireMonth = in.readInt();
        expireYear = in.readInt();
        issuer = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(number);
        dest.writeInt(expireMonth);
        dest.writeInt(expireYear);
        dest.writeString(issuer);
    }
}

/*
 * Holds the result of a purchase: redemption URL, grand total, currency code, order token, app URL
 * and order number, each filled by Gson from the snake_case key in its annotation. It is passed
 * through Parcels, and the constructor reads fields in exactly the order writeToParcel writes
 * them. currencyCode has no getter but still survives the round trip.
 */
package com.elvavik.ticketmaster.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TicketmasterPurchaseReceipt implements Parcelable {

    @SerializedName("redemption_url")
    private String redemptionUrl;
    /**
     * Kept as a double and written with writeDouble, so the value read back is bit-for-bit the one
     * written.
     */
    @SerializedName("grand_total")
    private double grandTotal;
    @SerializedName("currency_code")
    private String currencyCode;
    @SerializedName("order_token")
    private String orderToken;
    @SerializedName("tm_app_url")
    private String tmAppUrl;
    @SerializedName("order_number")
    private String orderNumber;

    /**
     * The order here mirrors writeToParcel: three strings come before the double and three after
     * it.
     */
    protected TicketmasterPurchaseReceipt(Parcel in) {
        redemptionUrl = in.readString();
        grandTotal = in.readDouble();
        currencyCode = in.readString();
        orderToken = in.readString();
        tmAppUrl = in.readString();
        orderNumber = in.readString();
    }

    public String getRedemptionUrl() {
        return redemptionUrl;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public String getTmAppUrl() {
        return tmAppUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redemptionUrl);
        dest.writeDouble(grandTotal);
        dest.writeString(currencyCode);
        dest.writeString(orderToken);
        dest.writeString(tmAppUrl);
        dest.writeString(orderNumber);
    }

    public static final Creator<TicketmasterPurchaseReceipt> CREATOR = new TicketmasterPurchaseReceiptCreator();

    public String getOrderNumber() {
        return orderNumber;
    }
}

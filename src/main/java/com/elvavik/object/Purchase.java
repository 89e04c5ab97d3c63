/*
 * Models one ticket purchase. It is read from JSON through the serialized-name fields, maps to the
 * Purchases content URI as a database object, and moves between Android components as a
 * Parcelable. The static builder assembles a new purchase from an event id, a ticket id, the
 * session email and the order, confirmation and payment objects, formatting the price and payment
 * text as it goes. The Parcel constructor and writeToParcel must handle the same eleven fields in
 * the same order, because a parcel carries values by position only.
 */
package com.elvavik.object;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.database.ApiDatabaseObject;
import com.elvavik.database.Tables;
import com.elvavik.session.AppSession;
import com.elvavik.ticketmaster.model.Order;
import com.elvavik.ticketmaster.model.OrderConfirmation;
import com.elvavik.ticketmaster.model.Payment;
import com.google.gson.annotations.SerializedName;

import java.text.NumberFormat;
import java.util.Currency;

public class Purchase extends ApiDatabaseObject implements Parcelable
{
    @SerializedName("id")
    private int mId;
    @SerializedName("purchased_at")
    private String  mPurchasedAt;
    @SerializedName("order_number")
    private String mOrderNumber;
    @SerializedName("quantity")
    private int mQuantity;
    @SerializedName("total_price")
    private String mTotalPrice;
    @SerializedName("order_email")
    private String mOrderEmail;
    @SerializedName("payment_method")
    private String mPaymentMethod;
    @SerializedName("event_id")
    private int mEventId;
    @SerializedName("ticket_id")
    private int mTicketId;
    @SerializedName("order_token")
    private String mOrderToken;

    /**
     * Unlike the fields above it has no serialized name, and in a parcel it is written last as a
     * nested Parcelable.
     */
    private EventStub mEventStub;

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping two reads of the same
     * type would silently put values into the wrong fields.
     */
    protected Purchase(Parcel in)
    {
        mId = in.readInt();
        mPurchasedAt = in.readString();
        mOrderNumber = in.readString();
        mQuantity = in.readInt();
        mTotalPrice = in.readString();
        mOrderEmail = in.readString();
        mPaymentMethod = in.readString();
        mEventId = in.readInt();
        mTicketId = in.readInt();
        mOrderToken = in.readString();
        // EventStub's own class loader is passed so the nested parcelable's class can be resolved
        // while reading.
        mEventStub = in.readParcelable(EventStub.class.getClassLoader());
    }

    public int getId()
    {
        return mId;
    }

    public String getPurchasedAt()
    {
        return mPurchasedAt;
    }

    public int getQuantity()
    {
        return mQuantity;
    }

    public void setQuantity(int quantity)
    {
        mQuantity = quantity;
    }

    public String getTotalPrice()
    {
        return mTotalPrice;
    }

    public void setTotalPrice(String totalPrice)
    {
        mTotalPrice = totalPrice;
    }

    public String getOrderEmail()
    {
        return mOrderEmail;
    }

    public void setOrderEmail(String orderEmail)
    {
        mOrderEmail = orderEmail;
    }

    public int getEventId()
    {
        return mEventId;
    }

    public void setEventId(int eventId)
    {
        mEventId = eventId;
    }

    public int getTicketId()
    {
        return mTicketId;
    }

    public void setTicketId(int ticketId)
    {
        mTicketId = ticketId;
    }

    public String getOrderNumber()
    {
        return mOrderNumber;
    }

    public void setOrderNumber(String orderNumber)
    {
        mOrderNumber = orderNumber;
    }

    public String getPaymentMethod()
    {
        return mPaymentMethod;
    }

    public void setPaymentMethod(String paymentMethod)
    {
        mPaymentMethod = paymentMethod;
    }

    public EventStub getEventStub()
    {
        return mEventStub;
    }

    public void setEventStub(EventStub eventStub)
    {
        mEventStub = eventStub;
    }

    @Override
    public Uri getUri()
    {
        return Tables.Purchases.CONTENT_URI;
    }

    /**
     * Leaves every field at its default of 0 or null, which is the starting point for the builder
     * below.
     */
    public Purchase()
    {

    }

    /**
     * Expects at least one cart item with at least one fee breakdown, since both lists are read at
     * index 0 and an empty list throws IndexOutOfBoundsException. Id and purchase time are not set
     * here and stay 0 and null.
     */
    public static Purchase buildTicketmasterPurchase(int eventId, int ticketId, OrderConfirmation orderConfirmation, Order order, Payment payment)
    {
        Purchase purchase = new Purchase();
        purchase.setEventId(eventId);
        purchase.setTicketId(ticketId);
        purchase.setOrderEmail(AppSession.getInstance().getEmail());
        purchase.setOrderNumber(orderConfirmation.getOrderNumber());
        purchase.setOrderToken(orderConfirmation.getToken());
        // Quantity comes only from the first fee breakdown of the first cart item; any further
        // items or breakdowns are ignored.
        int quantity = order.getCartItems().get(0).getFeeBreakdowns().get(0).getQuantity();
        purchase.setQuantity(quantity);
        String currencyCode = order.getCartItems().get(0).getCurrency();
        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance();
        // The formatter keeps the device's default locale for symbols and grouping but uses the
        // order's currency; Currency.getInstance throws IllegalArgumentException for a code that
        // is not a known ISO 4217 code.
        currencyFormatter.setCurrency(Currency.getInstance(currencyCode));
        // The code is prefixed to the formatted amount, so USD and an amount of 12.5 in a US
        // English locale give "USD $12.50".
        purchase.setTotalPrice(currencyCode + " " + currencyFormatter.format(payment.getAmount()));
        // Keeps only digits and dots, so a masked number such as "XXXX-1234" becomes "1234" and is
        // stored after the brand and " - ".
        String payNumber = payment.getMethod().getNumber().replaceAll("[^\\d.]", "");
        purchase.setPaymentMethod(payment.getMethod().getBrand() + " - " + payNumber);
        return purchase;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mId);
        dest.writeString(mPurchasedAt);
        dest.writeString(mOrderNumber);
        dest.writeInt(mQuantity);
        dest.writeString(mTotalPrice);
        dest.writeString(mOrderEmail);
        dest.writeString(mPaymentMethod);
        dest.writeInt(mEventId);
        dest.writeInt(mTicketId);
        dest.writeString(mOrderToken);
        dest.writeParcelable(mEventStub, flags);
    }

    /**
     * Android looks up this public static field by name to recreate purchases from a parcel.
     */
    public static final Creator<Purchase> CREATOR = new Creator<Purchase>()
    {
        @Override
        public Purchase createFromParcel(Parcel in)
        {
            return new Purchase(in);
        }

        @Override
        public Purchase[] newArray(int size)
        {
            return new Purchase[size];
        }
    };

    public String getOrderToken()
    {
        return mOrderToken;
    }

    public void setOrderToken(String orderToken)
    {
        mOrderToken = orderToken;
    }
}

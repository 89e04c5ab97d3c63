/*
 * Describes one ticket offer for an event. It is parsed from JSON through the serialized-name
 * fields, stored as a database object under the tickets content URI, and sent between components
 * as a Parcelable. The Parcel constructor and writeToParcel pass the same ten fields in the same
 * order. Outside the parcel path, only the URL and the event id can be changed after parsing.
 */
package com.elvavik.object;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.database.ApiDatabaseObject;
import com.elvavik.database.Tables;
import com.google.gson.annotations.SerializedName;

public class Ticket extends ApiDatabaseObject implements Parcelable
{
    @SerializedName("id")
    private int mId;
    /**
     * The JSON key is link, but the field and its accessors call it a URL.
     */
    @SerializedName("link")
    private String mUrl;
    @SerializedName("official")
    private boolean mOfficial;
    @SerializedName("ticket_type")
    private String mTicketType;
    @SerializedName("ticket_seller_name")
    private String mTicketSellerName;
    /**
     * Both prices are doubles with no currency of their own; mCurrency gives the unit for both.
     */
    @SerializedName("min_price")
    private double mMinPrice;
    @SerializedName("max_price")
    private double mMaxPrice;
    @SerializedName("currency")
    private String mCurrency;
    @SerializedName("event_id")
    private int mEventId;
    @SerializedName("external_event_id")
    private String mExternalEventId;

    public Ticket()
    {

    }

    protected Ticket(Parcel in)
    {
        mId = in.readInt();
        mUrl = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        mOfficial = in.readByte() != 0;
        mTicketType = in.readString();
        mTicketSellerName = in.readString();
        mMinPrice = in.readDouble();
        mMaxPrice = in.readDouble();
        mCurrency = in.readString();
        mEventId = in.readInt();
        mExternalEventId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order must mirror the Parcel constructor exactly, because values are matched by
        // position.
        dest.writeInt(mId);
        dest.writeString(mUrl);
        dest.writeByte((byte) (mOfficial ? 1 : 0));
        dest.writeString(mTicketType);
        dest.writeString(mTicketSellerName);
        dest.writeDouble(mMinPrice);
        dest.writeDouble(mMaxPrice);
        dest.writeString(mCurrency);
        dest.writeInt(mEventId);
        dest.writeString(mExternalEventId);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild tickets from a parcel.
     */
    public static final Creator<Ticket> CREATOR = new Creator<Ticket>()
    {
        @Override
        public Ticket createFromParcel(Parcel in)
        {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size)
        {
            return new Ticket[size];
        }
    };

    @Override
    public Uri getUri()
    {
        return Tables.Tickets.CONTENT_URI;
    }

    public int getId()
    {
        return mId;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public boolean isOfficial()
    {
        return mOfficial;
    }

    public String getTicketType()
    {
        return mTicketType;
    }

    public String getTicketSellerName()
    {
        return mTicketSellerName;
    }

    public double getMinPrice()
    {
        return mMinPrice;
    }

    public double getMaxPrice()
    {
        return mMaxPrice;
    }

    public String getCurrency()
    {
        return mCurrency;
    }

    public int getEventId()
    {
        return mEventId;
    }

    public void setEventId(int eventId)
    {
        mEventId = eventId;
    }

    public String getExternalEventId()
    {
        return mExternalEventId;
    }

    public void setUrl(String url)
    {
        mUrl = url;
    }
}

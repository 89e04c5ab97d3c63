/*
 * Carries the result of a purchase as Gson parses it: the purchase itself plus the ticket and the
 * event, artist and venue stubs that come with it, each exposed through a plain getter.
 */
package com.elvavik.object;

import android.net.Uri;

import com.elvavik.database.ApiDatabaseObjectCollection;
import com.google.gson.annotations.SerializedName;

public class MakePurchaseResponse extends ApiDatabaseObjectCollection
{
    @SerializedName("purchase")
    private Purchase mPurchase;

    @SerializedName("event")
    private EventStub mEventStub;

    @SerializedName("artist")
    private ArtistStub mArtistStub;

    @SerializedName("venue")
    private VenueStub mVenueStub;

    @SerializedName("ticket")
    private Ticket mTicket;

    @Override
    public Uri getUri()
    {
        // Returns null instead of a table URI; the object bundles several kinds of record rather
        // than being one row.
        return null;
    }

    public Purchase getPurchase()
    {
        return mPurchase;
    }

    public EventStub getEventStub()
    {
        return mEventStub;
    }

    public ArtistStub getArtistStub()
    {
        return mArtistStub;
    }

    public VenueStub getVenueStub()
    {
        return mVenueStub;
    }

    public Ticket getTicket()
    {
        return mTicket;
    }
}

/*
 * Holds one page of past purchases with their tickets, events, artists and venues, and keeps the
 * list's paging state in the session settings. handleResponse may clear the stored purchases
 * first. It then lets the parent collection save the page, records whether more pages exist and
 * advances the stored offset by the number of purchases received. Observers of the past-purchases
 * URI are notified together with the parent's URIs.
 */
package com.elvavik.object;

import android.net.Uri;
import android.os.Bundle;

import com.elvavik.d.ContentUris2;
import com.elvavik.database.ApiDatabaseObjectCollection;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.m.ApiResponse;
import com.elvavik.n.AppSession;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetPastPurchasesResponse extends ApiDatabaseObjectCollection {

    @SerializedName(value = "tickets")
    private ArrayList<Ticket> mTickets;

    @SerializedName(value = "purchases")
    private ArrayList<Purchase> mPurchases;

    @SerializedName(value = "events")
    private ArrayList<EventStub> mEventStubs;

    @SerializedName(value = "artists")
    private ArrayList<ArtistStub> mArtistStubs;

    @SerializedName(value = "venues")
    private ArrayList<VenueStub> mVenueStubs;

    @SerializedName(value = "has_more")
    private boolean mHasMore;

    public ArrayList<Purchase> getPurchases() {
        return mPurchases;
    }

    public ArrayList<EventStub> getEventStubs() {
        return mEventStubs;
    }

    public ArrayList<ArtistStub> getArtistStubs() {
        return mArtistStubs;
    }

    public ArrayList<VenueStub> getVenueStubs() {
        return mVenueStubs;
    }

    @Override
    public void handleResponse(ApiResponse response, Bundle bundle) {
        // Runs before the parent saves the page, so a "clear_list" request leaves only this page
        // in storage.
        if (bundle.getBoolean("clear_list", false)) {
            DatabaseHelper.getInstance(response.getContext()).clearPastPurchases();
        }

        super.handleResponse(response, bundle);

        // Written on every response, including the last page, so a false here ends further paging.
        AppSession.getInstance().getSettings().setPastPurchasesHasMore(mHasMore);
        // The offset grows only while more remain; e.g. a stored offset of 20 and a page of 10
        // purchases with has_more true gives 30.
        if (mHasMore) {
            AppSession.getInstance().getSettings().setPastPurchasesOffset(
                    AppSession.getInstance().getSettings().getPastPurchasesOffset() + mPurchases.size()
            );
        }
    }

    public ArrayList<Ticket> getTickets() {
        return mTickets;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    protected ArrayList<Uri> getNotifiedUris() {
        // Adds to the parent's list so the parent's URIs are still notified.
        ArrayList<Uri> uris = super.getNotifiedUris();
        uris.add(ContentUris2.PAST_PURCHASES);
        return uris;
    }
}

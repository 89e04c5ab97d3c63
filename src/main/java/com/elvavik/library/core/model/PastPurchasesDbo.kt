/*
 * Wraps one page of past purchases as a database collection. fromResponse builds it from the API
 * response, and the base class writes its rows, with ticket rows moved to the purchase tickets
 * table. handleResponse then runs the base handling and records paging state in the media store.
 */
package com.elvavik.library.core.model

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.elvavik.library.core.database.ApiDatabaseObjectCollection
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.preference.AppPreferences
import unnamed.TimeConstants

data class PastPurchasesDbo(
        val purchases: List<PurchaseDbo>? = null,
        val eventStubs: List<EventOnlyStub>? = null,
        val artistStubs: List<ArtistStub>? = null,
        val venueStubs: List<VenueStub>? = null,
        val tickets: List<Ticket>? = null,
        val isHasMore: Boolean = false
) : ApiDatabaseObjectCollection() {

    companion object {
        @JvmStatic
        fun fromResponse(response: GetPastPurchasesResponse): PastPurchasesDbo {
            // Each purchase is converted with false as the second argument, and a null purchase
            // list stays null rather than becoming empty.
            return PastPurchasesDbo(response.purchases?.map { PurchaseDbo.fromPurchase(it, false) },
                    response.eventStubs,
                    response.artistStubs,
                    response.venueStubs,
                    response.tickets,
                    response.isHasMore)
        }
    }

    override fun getUri(): Uri? {
        return null
    }

    override fun getNotifiedUris(): ArrayList<Uri> {
        val uris = super.getNotifiedUris()
        // The past-purchases URI is added to whatever the base class already notifies.
        uris.add(TimeConstants.PAST_PURCHASES)
        return uris
    }

    override fun getContentValuesMap(): HashMap<Uri, ArrayList<ContentValues>> {
        val map = super.getContentValuesMap()
        // Ticket rows of a purchase go into the purchase tickets table instead
        val values = map.remove(Tables.Tickets.CONTENT_URI)
        // If the base map holds no ticket rows, the map is returned unchanged.
        if (values != null) {
            map[Tables.PurchaseTickets.CONTENT_URI] = values
        }

        return map
    }

    override fun handleResponse(volleyContext: Context, options: Bundle?) {
        // The base handling runs first, and the paging state is updated after it.
        super.handleResponse(volleyContext, options)

        val store = AppPreferences.peekInstance().mediaStore
        store.setHasMorePastPurchases(isHasMore)
        if (isHasMore) {
            // The offset grows by this page's purchase count, so 20 plus a page of 10 gives 30,
            // and a null list adds 0. When there are no more pages, the offset is left as it was.
            store.pastPurchasesOffset = store.pastPurchasesOffset + (purchases?.size ?: 0)
        }
    }
}

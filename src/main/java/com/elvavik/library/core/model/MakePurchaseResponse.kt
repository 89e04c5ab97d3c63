/*
 * Holds a purchase API response in which the purchase and its related objects arrive as separate
 * top-level fields. The purchase and eventStub getters link them on read: the purchase gets the
 * event and the ticket, and the event gets the artist and the venue, but only where each link is
 * still null. Because purchase reads eventStub, reading purchase also fills the event's artist and
 * venue.
 */
package com.elvavik.library.core.model

import android.net.Uri
import com.elvavik.library.core.database.ApiDatabaseObjectCollection
import com.elvavik.library.core.model.venue.VenueStub
import com.google.gson.annotations.SerializedName
import unnamed.TimeConstants

class MakePurchaseResponse(

    @SerializedName("purchase")
    private val _purchase: Purchase? = null,

    @SerializedName("event")
    private val _eventStub: EventStub? = null,

    @SerializedName("artist")
    val artistStub: ArtistStub? = null,

    @SerializedName("venue")
    val venueStub: VenueStub? = null,

    @SerializedName("ticket")
    val ticket: Ticket? = null,

) : ApiDatabaseObjectCollection() {

    val purchase: Purchase?
        get() {
            // Changes the stored object in place, so links set here stay for later reads.
            return _purchase?.also {
                if (it.eventStub == null) it.eventStub = eventStub
                if (it.ticket == null) it.ticket = ticket
            }
        }

    val eventStub: EventStub?
        get() {
            return _eventStub?.also {
                if (it.artistStub == null) it.artistStub = artistStub
                if (it.venueStub == null) it.venueStub = venueStub
            }
        }

    override fun getUri(): Uri? = null

    /**
     * Adds the purchases URI to the URIs the parent class already lists.
     */
    override fun getNotifiedUris(): ArrayList<Uri> = super.getNotifiedUris().apply {
        add(TimeConstants.PURCHASES_URI)
    }
}

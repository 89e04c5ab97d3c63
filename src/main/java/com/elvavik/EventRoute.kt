/*
 * Describes an inner-screen route to an event page that passes the event id, optional stub,
 * ticket, trigger and BitBundle to EventLauncher. Two secondary constructors take the id from the
 * stub, one with a ticket and one that leaves the ticket null. The route is Parcelable, and
 * createFromParcel reads the five fields in the order writeToParcel writes them.
 */
package com.elvavik

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.EventLauncher

import unnamed.FeedSource

data class EventRoute(
    val eventId: Int,
    val eventStub: EventStub? = null,
    val ticket: Ticket? = null,
    val trigger: String? = null,
    val bitBundle: BitBundle? = null
) : InnerScreenRoute() {

    constructor(
        eventStub: EventStub,
        ticket: Ticket? = null,
        trigger: String? = null,
        bitBundle: BitBundle? = null
    ) : this(eventStub.id, eventStub, ticket, trigger, bitBundle)

    /**
     * Leaves ticket null; the id again comes from eventStub.id.
     */
    constructor(
        eventStub: EventStub,
        trigger: String? = null,
        bitBundle: BitBundle? = null
    ) : this(eventStub.id, eventStub, null, trigger, bitBundle)

    override fun launch(context: Context, navigator: FeedSource) {
        // The launcher takes the bundle before the ticket and trigger, unlike the field order.
        EventLauncher.openEvent(navigator, eventId, eventStub, bitBundle, ticket, trigger)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventRoute> {
            override fun createFromParcel(parcel: Parcel): EventRoute {
                return EventRoute(
                    eventId = parcel.readInt(),
                    eventStub = parcel.readParcelable(EventRoute::class.java.classLoader),
                    ticket = parcel.readParcelable(EventRoute::class.java.classLoader),
                    trigger = parcel.readString(),
                    bitBundle = parcel.readParcelable(EventRoute::class.java.classLoader),
                )
            }

            override fun newArray(size: Int): Array<EventRoute?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The ticket is written between the stub and the trigger; createFromParcel must read it in the
     * same slot, or later fields are read from the wrong positions.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(eventId)
        dest.writeParcelable(eventStub, flags)
        dest.writeParcelable(ticket, flags)
        dest.writeString(trigger)
        dest.writeParcelable(bitBundle, flags)
    }

    override fun describeContents(): Int = 0
}

/*
 * Describes an event screen, opened through EventLauncher with the event id, an optional stub and
 * a bit bundle. Equality, hashing and parcelling all use these three fields in one order.
 */
package com.elvavik

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.EventLauncher
import unnamed.FeedSource

class RateEventRoute(val eventId: Int, val eventStub: EventStub? = null, val bitBundle: BitBundle? = null) : InnerScreenRoute() {

    override fun launch(context: Context, navigator: FeedSource) {
        EventLauncher.openEvent(navigator, eventId, eventStub, bitBundle)
    }

    override fun describeContents() = 0

    /**
     * Compares by value, so two separately built routes for the same event with equal data are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RateEventRoute) return false

        if (eventId != other.eventId) return false
        if (eventStub != other.eventStub) return false
        if (bitBundle != other.bitBundle) return false

        return true
    }

    override fun hashCode(): Int {
        // With eventId 2 and both nullable fields null, result goes 2, 62, 1922.
        var result = eventId
        result = 31 * result + (eventStub?.hashCode() ?: 0)
        result = 31 * result + (bitBundle?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "RateEventRoute(eventId=$eventId, eventStub=$eventStub, bitBundle=$bitBundle)"

    /**
     * Writes id, stub, bundle; createFromParcel must read them back in this order, since a Parcel
     * keeps no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(eventId)
        dest.writeParcelable(eventStub, flags)
        dest.writeParcelable(bitBundle, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RateEventRoute> {
            // A stub or bundle written as null is read back as null, so the defaults survive
            // parcelling.
            override fun createFromParcel(parcel: Parcel) = RateEventRoute(
                parcel.readInt(),
                parcel.readParcelable(RateEventRoute::class.java.classLoader),
                parcel.readParcelable(RateEventRoute::class.java.classLoader)
            )
            override fun newArray(size: Int) = arrayOfNulls<RateEventRoute>(size)
        }
    }

}

/*
 * Describes a venue screen, opened through VenueLauncher with the venue id, an optional stub and a
 * bit bundle. Equality, hashing and parcelling cover all three fields in the same order.
 */
package com.elvavik

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.VenueLauncher
import unnamed.FeedSource

class VenueRoute(val venueId: Int, val venueStub: VenueStub? = null, val bitBundle: BitBundle? = null) : InnerScreenRoute() {

    /**
     * Takes the id from the stub, so venueId and venueStub.id agree for routes built this way; the
     * primary constructor allows them to differ.
     */
    constructor(venueStub: VenueStub, bitBundle: BitBundle? = null) : this(venueStub.id, venueStub, bitBundle)

    override fun launch(context: Context, navigator: FeedSource) {
        VenueLauncher.open(navigator, venueId, venueStub, bitBundle)
    }

    override fun describeContents() = 0

    /**
     * Stub and bundle are compared with their own equals, so two routes are equal only when that
     * data is value-equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VenueRoute) return false

        if (venueId != other.venueId) return false
        if (venueStub != other.venueStub) return false
        if (bitBundle != other.bitBundle) return false

        return true
    }

    override fun hashCode(): Int {
        // With venueId 4 and both nullable fields null, result goes 4, 124, 3844.
        var result = venueId
        result = 31 * result + (venueStub?.hashCode() ?: 0)
        result = 31 * result + (bitBundle?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "VenueRoute(venueId=$venueId, venueStub=$venueStub, bitBundle=$bitBundle)"

    /**
     * createFromParcel reads id, stub, bundle in this same order, so both sides must change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(venueId)
        dest.writeParcelable(venueStub, flags)
        dest.writeParcelable(bitBundle, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VenueRoute> {
            override fun createFromParcel(parcel: Parcel) = VenueRoute(
                parcel.readInt(),
                parcel.readParcelable(VenueRoute::class.java.classLoader),
                parcel.readParcelable(VenueRoute::class.java.classLoader)
            )
            override fun newArray(size: Int) = arrayOfNulls<VenueRoute>(size)
        }
    }

}

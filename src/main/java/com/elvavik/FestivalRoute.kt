/*
 * Describes a festival screen to open from inside another screen. It carries the festival id plus
 * an optional stub, trigger text and bit bundle, and hands all four to FestivalLauncher when
 * launch is called. Equality and hashing cover every field. writeToParcel and CREATOR must keep
 * one field order so the route survives parcelling.
 */
package com.elvavik

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.FestivalLauncher
import unnamed.FeedSource

class FestivalRoute(
    val festivalId: Int,
    val festivalStub: FestivalStub? = null,
    val trigger: String? = null,
    val bitBundle: BitBundle? = null
) : InnerScreenRoute() {

    /**
     * Takes the id from the stub, so festivalId and festivalStub.id always agree for routes built
     * this way; the primary constructor lets them differ.
     */
    constructor(festivalStub: FestivalStub, trigger: String? = null, bitBundle: BitBundle? = null) : this(festivalStub.id, festivalStub, trigger, bitBundle)

    override fun launch(context: Context, navigator: FeedSource) {
        FestivalLauncher.openFestival(navigator, festivalId, festivalStub, bitBundle, trigger)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FestivalRoute) return false

        if (festivalId != other.festivalId) return false
        if (festivalStub != other.festivalStub) return false
        if (trigger != other.trigger) return false
        if (bitBundle != other.bitBundle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = festivalId
        // With festivalId 5 and every nullable field null, result goes 5, 155, 4805, 148955, since
        // each null field adds 0 after the multiply.
        result = 31 * result + (festivalStub?.hashCode() ?: 0)
        result = 31 * result + (trigger?.hashCode() ?: 0)
        result = 31 * result + (bitBundle?.hashCode() ?: 0)
        return result
    }

    override fun toString() =
        "FestivalRoute(festivalId=$festivalId, festivalStub=$festivalStub, trigger=$trigger, bitBundle=$bitBundle)"

    /**
     * Fields are written as id, stub, trigger, bundle, and createFromParcel reads them in that
     * same order, so a change to one side must be made to the other.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(festivalId)
        dest.writeParcelable(festivalStub, flags)
        dest.writeString(trigger)
        dest.writeParcelable(bitBundle, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FestivalRoute> {
            override fun createFromParcel(parcel: Parcel) = FestivalRoute(
                parcel.readInt(),
                parcel.readParcelable(FestivalRoute::class.java.classLoader),
                parcel.readString(),
                parcel.readParcelable(FestivalRoute::class.java.classLoader)
            )
            override fun newArray(size: Int) = arrayOfNulls<FestivalRoute>(size)
        }
    }

}

/*
 * Describes an inner-screen route to an artist page, where launch hands the artist id, optional
 * stub, BitBundle and trigger to ArtistLauncher. A secondary constructor takes the id from the
 * stub so the two agree. The route is Parcelable, and createFromParcel must read the four fields
 * in the order writeToParcel writes them.
 */
package com.elvavik

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.ArtistLauncher

import unnamed.FeedSource

data class ArtistRoute(
    val artistId: Int,
    val artistStub: ArtistStub? = null,
    val trigger: String? = null,
    val bitBundle: BitBundle? = null,
) : InnerScreenRoute() {
    /**
     * Copies artistStub.id into artistId, so a route built from a stub always carries a matching
     * id.
     */
    constructor(
        artistStub: ArtistStub,
        trigger: String? = null,
        bitBundle: BitBundle? = null,
    ) : this(artistStub.id, artistStub, trigger, bitBundle)

    override fun launch(context: Context, navigator: FeedSource) {
        // The launcher takes the bundle before the trigger, unlike the field order.
        ArtistLauncher.openArtist(navigator, artistId, artistStub, bitBundle, trigger)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ArtistRoute> {
            override fun createFromParcel(parcel: Parcel): ArtistRoute {
                return ArtistRoute(
                    artistId = parcel.readInt(),
                    artistStub = parcel.readParcelable(ArtistRoute::class.java.classLoader),
                    trigger = parcel.readString(),
                    bitBundle = parcel.readParcelable(ArtistRoute::class.java.classLoader),
                )
            }

            override fun newArray(size: Int): Array<ArtistRoute?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(artistId)
        dest.writeParcelable(artistStub, flags)
        dest.writeString(trigger)
        dest.writeParcelable(bitBundle, flags)
    }

    override fun describeContents(): Int = 0
}

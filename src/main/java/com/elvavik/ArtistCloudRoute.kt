/*
 * Describes an inner-screen route that opens the cloud view through CloudLauncher, passing along
 * an optional BitBundle; the route is Parcelable and writes and reads only that one bundle, which
 * may be null.
 */
package com.elvavik

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.CloudLauncher

import unnamed.FeedSource

data class ArtistCloudRoute(
    val bitBundle: BitBundle? = null,
) : InnerScreenRoute() {
    override fun launch(context: Context, navigator: FeedSource) {
        CloudLauncher.openCloud(navigator, bitBundle)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ArtistCloudRoute> {
            override fun createFromParcel(parcel: Parcel): ArtistCloudRoute {
                return ArtistCloudRoute(
                    bitBundle = parcel.readParcelable(ArtistCloudRoute::class.java.classLoader),
                )
            }

            override fun newArray(size: Int): Array<ArtistCloudRoute?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable accepts null here and readParcelable in createFromParcel then gives null
        // back, so a route without a bundle round-trips.
        dest.writeParcelable(bitBundle, flags)
    }

    override fun describeContents(): Int = 0
}

/*
 * Holds venue details passed as a Parcelable, with the five strings written and read in the same
 * order. formattedLocation builds a short display string from the city plus the region or country.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable

class TicketmasterVenue(
        val title: String?,
        val timezone: String?,
        val city: String?,
        val country: String?,
        val region: String?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketmasterVenue> {
            override fun createFromParcel(parcel: Parcel) = TicketmasterVenue(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<TicketmasterVenue>(size)
        }
    }

    override fun describeContents() = 0

    val formattedLocation: String
        get() {
            // Joins the city with the region, or with the country only when the region is null. It
            // adds ", " only when a city was written and something follows. For example, "Austin",
            // "TX", "US" gives "Austin, TX"; no city and only the country "US" gives "US"; all
            // three null gives "".
            val location = StringBuilder()
            if (city != null) {
                location.append(city)
            }
            if (location.isNotEmpty() && (region != null || country != null)) {
                location.append(", ")
            }
            if (region != null) {
                location.append(region)
            } else if (country != null) {
                location.append(country)
            }
            return location.toString()
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(timezone)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(region)
    }
}

/*
 * Holds a venue's name, address, city, region, country and seating map URL, filled by Gson from
 * the JSON keys given in @SerializedName, and passes it between Android components as a
 * Parcelable. formattedSingleLineLocation builds a one-line label from these fields, while
 * writeToParcel and CREATOR write and read the fields in the same order.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CheckoutVendorEventInfoVenue(
    @SerializedName("name")
    val name: String?,
    @SerializedName("address")
    val address: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("region")
    val region: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("seating_map_url")
    val seatingMapUrl: String?
) : Parcelable {

    /**
     * Takes the first case that matches, and region wins over country: name "Hall", city "Oslo",
     * region null and country "NO" gives "Hall, Oslo, NO". A city alone is returned when name is
     * null, address is never used, and the result is null only when name and city are both null.
     */
    fun formattedSingleLineLocation(): String? {
        if (name != null && city != null && region != null) {
            return "$name, $city, $region"
        } else if (name != null && city != null && country != null) {
            return "$name, $city, $country"
        } else if (name != null && city != null) {
            return "$name, $city"
        } else if (name != null) {
            return name
        } else if (city != null) {
            return city
        } else {
            return null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(address)
        dest.writeString(city)
        dest.writeString(region)
        dest.writeString(country)
        dest.writeString(seatingMapUrl)
    }

    companion object CREATOR : Parcelable.Creator<CheckoutVendorEventInfoVenue> {
        /**
         * Reads the six strings in the exact order writeToParcel wrote them, so reordering either
         * side shifts every field.
         */
        override fun createFromParcel(parcel: Parcel): CheckoutVendorEventInfoVenue {
            return CheckoutVendorEventInfoVenue(
                name = parcel.readString(),
                address = parcel.readString(),
                city = parcel.readString(),
                region = parcel.readString(),
                country = parcel.readString(),
                seatingMapUrl = parcel.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CheckoutVendorEventInfoVenue>(size)
    }
}

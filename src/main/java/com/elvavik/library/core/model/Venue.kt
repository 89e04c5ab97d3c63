/*
 * Describes a venue's address and coordinates, built by Gson from JSON or rebuilt from a Parcel.
 * getLocation and getSecondAddressLine assemble display text from the nullable address parts, and
 * toStub passes the venue on to VenueStub. writeToParcel and CREATOR must read and write fields in
 * the same order, or values end up in the wrong properties.
 */
package com.elvavik.library.core.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

data class Venue(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("street_address")
    val streetAddress: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("region")
    val region: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("location")
    val _location: String?,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("postal_code")
    val postalCode: String?,
    @SerializedName("phone")
    val phoneNumber: String?,
    @SerializedName("website")
    val website: String?,
    @SerializedName("valid")
    val isValid: Boolean
) : Parcelable {

    /**
     * Kept from code shrinking; createEmpty relies on it, and it yields id 0, zero coordinates,
     * null text and isValid false.
     */
    @Keep
    private constructor() : this(
        0, null, null, null, null, null, null,
        0.0, 0.0, null, null, null, false
    )

    // Falls back to "city, region" (or "city, country") when no location was provided
    fun getLocation(): String? = _location
        ?: StringBuilder().apply {
            city?.let { append(it) }
            if (region != null) {
                if (isNotEmpty()) append(", ")
                append(region)
            } else if (country != null) {
                if (isNotEmpty()) append(", ")
                append(country)
            }
        }.let {
            // An empty builder, as when city, region and country are all null, gives null rather
            // than an empty string.
            if (it.isNotEmpty()) it.toString()
            else null
        }

    /**
     * Joins city with region, or with country when region is null; e.g. city Oslo, region null,
     * country Norway and postal code 0150 give "Oslo, Norway 0150". The postal code is left out
     * when nothing comes before it.
     */
    fun getSecondAddressLine(): String = StringBuilder().apply {
        city?.let { append(it) }
        if (region != null || country != null) {
            if (isNotEmpty()) append(", ")
            append(region ?: country)
        }
        if (postalCode != null && isNotEmpty()) {
            append(" ")
            append(postalCode)
        }
    }.toString()

    fun toStub() = VenueStub.createFromVenue(this)

    /**
     * No field holds a file descriptor, so no content flags are reported.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(streetAddress)
        dest.writeString(city)
        dest.writeString(region)
        dest.writeString(country)
        dest.writeString(_location)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(postalCode)
        dest.writeString(phoneNumber)
        dest.writeString(website)
        // The boolean is written as an int, and CREATOR reads any nonzero value back as true.
        dest.writeInt(if (isValid) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Venue> = object : Parcelable.Creator<Venue> {
            override fun createFromParcel(src: Parcel) = Venue(
                src.readInt(),
                src.readString(),
                src.readString(),
                src.readString(),
                src.readString(),
                src.readString(),
                src.readString(),
                src.readDouble(),
                src.readDouble(),
                src.readString(),
                src.readString(),
                src.readString(),
                src.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<Venue>(size)
        }

        @JvmStatic
        fun createEmpty(): Venue = Venue()
    }
}

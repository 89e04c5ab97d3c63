/*
 * Holds one venue as parsed from JSON through the SerializedName keys, carries it between Android
 * components as a Parcelable and composes display text from its nullable address parts.
 * writeToParcel and Creator.createFromParcel must handle fields in the same order. isPremium is
 * written as a presence flag and then a value, so a null survives the round trip.
 * secondAddressLine and location are rebuilt on every access and are never cached.
 */
package com.elvavik.library.core.model.venue

import android.os.Parcel
import android.os.Parcelable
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
    val isValid: Boolean,
    @SerializedName("is_premium")
    val isPremium: Boolean?
) : Parcelable {

    // Empty venue used by createEmpty()
    private constructor() : this(0, null, null, null, null, null, null, 0.0, 0.0, null, null, null, false, false)

    /**
     * Joins city, then region or country, then postal code. For example, city "Oslo", region null,
     * country "Norway" and postalCode "0150" give "Oslo, Norway 0150". When every part is null the
     * result is an empty string, not null.
     */
    val secondAddressLine: String
        get() {
            val addressLine = StringBuilder()

            if (city != null) {
                addressLine.append(city)
            }

            if (region != null || country != null) {
                if (addressLine.isNotEmpty()) {
                    addressLine.append(", ")
                }
                // Region wins over country, and country is used only when region is null.
                addressLine.append(region ?: country)
            }

            // The postal code is added only after some other text, so a venue with only a postal
            // code yields "".
            if (postalCode != null && addressLine.isNotEmpty()) {
                addressLine.append(" ").append(postalCode)
            }

            return addressLine.toString()
        }

    /**
     * Returns the stored location unchanged when it is non-null. Otherwise it joins city with
     * region, falling back to country, and leaves out the postal code.
     */
    val location: String?
        get() {
            if (_location != null) {
                return _location
            } else {
                val locationString = StringBuilder()

                if (city != null) {
                    locationString.append(city)
                }

                if (region != null) {
                    if (locationString.isNotEmpty()) {
                        locationString.append(", ")
                    }
                    locationString.append(region)
                } else if (country != null) {
                    if (locationString.isNotEmpty()) {
                        locationString.append(", ")
                    }
                    locationString.append(country)
                }

                // Returns null instead of "" so callers can tell that no location is known.
                return if (locationString.isNotEmpty()) locationString.toString() else null
            }
        }

    fun toStub(): VenueStub {
        return VenueStub.createFromVenue(this)
    }

    override fun describeContents(): Int = 0

    /**
     * Booleans are written as ints, 1 for true and 0 for false. Adding or reordering a write
     * requires the same change to the reads in Creator.
     */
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
        dest.writeInt(if (isValid) 1 else 0)

        // A leading 0 marks null. Otherwise 1 is written, then the value, so false becomes 1, 0.
        if (isPremium == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (isPremium) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<Venue> {
        override fun createFromParcel(parcel: Parcel): Venue {
            // Arguments are read in the exact order writeToParcel wrote them. The last one reads
            // the presence flag first and reads a value only when the flag is nonzero.
            return Venue(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,

                if (parcel.readInt() == 0) null
                else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Venue?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Venue> = Creator()

        /**
         * The result has id 0, zero coordinates, null strings, isValid false and isPremium false
         * rather than null.
         */
        @JvmStatic
        fun createEmpty(): Venue {
            return Venue()
        }
    }
}

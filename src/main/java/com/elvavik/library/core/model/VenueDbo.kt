/*
 * Database-side copy of a venue with the same thirteen fields, converted to and from Venue by
 * toVenue and fromVenue in matching order. getUri points storage at the venues table.
 */
package com.elvavik.library.core.model

import android.net.Uri

import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables

import com.google.gson.annotations.SerializedName

/**
 * Unlike Venue, the phone number is read from the JSON key phone_number.
 */
class VenueDbo(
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
    @SerializedName("phone_number")
    val phoneNumber: String?,
    @SerializedName("website")
    val website: String?,
    @SerializedName("valid")
    val isValid: Boolean
) : ApiDatabaseObject() {

    /**
     * Backs createEmpty with id 0, zero coordinates, null text and isValid false.
     */
    private constructor() : this(
        0, null, null, null, null, null, null,
        0.0, 0.0, null, null, null, false
    )

    override fun getUri(): Uri = Tables.Venues.CONTENT_URI

    /**
     * Arguments are positional, so a field added to both classes must go in the same slot here and
     * in fromVenue.
     */
    fun toVenue() = Venue(
        id, name, streetAddress, city, region, country, _location,
        latitude, longitude, postalCode, phoneNumber, website, isValid
    )

    companion object {

        @JvmStatic
        fun createEmpty() = VenueDbo()

        @JvmStatic
        fun fromVenue(venue: Venue) = VenueDbo(
            venue.id, venue.name, venue.streetAddress, venue.city, venue.region, venue.country, venue._location,
            venue.latitude, venue.longitude, venue.postalCode, venue.phoneNumber, venue.website, venue.isValid
        )
    }
}

package com.elvavik.library.core.model.venue

import android.net.Uri
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import unnamed.mx0

/**
 * The phone column key is "phone_number", while Venue's serialized key is "phone". Each mapping
 * keeps its own name.
 */
class VenueDbo(
    @mx0("id")
    val id: Int,
    @mx0("name")
    val name: String?,
    @mx0("street_address")
    val streetAddress: String?,
    @mx0("city")
    val city: String?,
    @mx0("region")
    val region: String?,
    @mx0("country")
    val country: String?,
    @mx0("location")
    val _location: String?,
    @mx0("latitude")
    val latitude: Double,
    @mx0("longitude")
    val longitude: Double,
    @mx0("postal_code")
    val postalCode: String?,
    @mx0("phone_number")
    val phoneNumber: String?,
    @mx0("website")
    val website: String?,
    @mx0("valid")
    val isValid: Boolean,
    @mx0("is_premium")
    val isPremium: Boolean?
) : ApiDatabaseObject() {

    // Empty row used by createEmpty()
    private constructor() : this(0, null, null, null, null, null, null, 0.0, 0.0, null, null, null, false, false)

    override fun getUri(): Uri = Tables.Venues.CONTENT_URI

    /**
     * Arguments are positional, and many adjacent ones are String?. A swap still compiles, so keep
     * this order in step with Venue's constructor.
     */
    fun toVenue(): Venue {
        return Venue(
            id, name, streetAddress, city, region, country, _location, latitude, longitude, postalCode, phoneNumber, website, isValid, isPremium
        )
    }

    companion object {
        @JvmStatic
        fun createEmpty(): VenueDbo {
            return VenueDbo()
        }

        @JvmStatic
        fun fromVenue(venue: Venue): VenueDbo {
            return VenueDbo(
                venue.id, venue.name, venue.streetAddress, venue.city, venue.region, venue.country, venue._location, venue.latitude, venue.longitude, venue.postalCode,
                venue.phoneNumber, venue.website, venue.isValid, venue.isPremium
            )
        }
    }
}

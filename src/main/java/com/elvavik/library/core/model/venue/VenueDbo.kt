/*
 * Stores a venue as a database row that mirrors Venue field for field under ColumnInfo column
 * names, and getUri directs it to the venues table URI. toVenue and fromVenue copy all fourteen
 * values by position in the same order. Any added or reordered field must therefore be changed in
 * both classes and in both conversions.
 */
package com.elvavik.library.core.model.venue

import android.net.Uri
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import unnamed.ColumnInfo

/**
 * The phone number maps to the column "phone_number", while Venue reads it from the JSON key
 * "phone".
 */
class VenueDbo(
    @ColumnInfo("id")
    val id: Int,
    @ColumnInfo("name")
    val name: String?,
    @ColumnInfo("street_address")
    val streetAddress: String?,
    @ColumnInfo("city")
    val city: String?,
    @ColumnInfo("region")
    val region: String?,
    @ColumnInfo("country")
    val country: String?,
    @ColumnInfo("location")
    val _location: String?,
    @ColumnInfo("latitude")
    val latitude: Double,
    @ColumnInfo("longitude")
    val longitude: Double,
    @ColumnInfo("postal_code")
    val postalCode: String?,
    @ColumnInfo("phone_number")
    val phoneNumber: String?,
    @ColumnInfo("website")
    val website: String?,
    @ColumnInfo("valid")
    val isValid: Boolean,
    @ColumnInfo("is_premium")
    val isPremium: Boolean?
) : ApiDatabaseObject() {

    // Empty row used by createEmpty()
    private constructor() : this(0, null, null, null, null, null, null, 0.0, 0.0, null, null, null, false, false)

    override fun getUri(): Uri = Tables.Venues.CONTENT_URI

    /**
     * Converts by passing the arguments in Venue's constructor order. Swapping two same-typed
     * strings here would compile but mislabel the data.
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

/*
 * Common venue fields read by both full and stub venue records.
 */
package com.elvavik.library.core.model

interface VenueInfo : ImageMedia {

    val id: Int
    val name: String?
    val location: String?
    val latitude: Double
    val longitude: Double
    val mediaId: Int
}

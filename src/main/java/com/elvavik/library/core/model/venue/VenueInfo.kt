/*
 * Declares the id, media id, name, coordinates and location each venue exposes as image media.
 */
package com.elvavik.library.core.model.venue

import com.elvavik.library.core.model.ImageMedia

interface VenueInfo : ImageMedia {
    val id: Int
    val mediaId: Int
    val name: String?
    val latitude: Double
    val longitude: Double
    val location: String?
}

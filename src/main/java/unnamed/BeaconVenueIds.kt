package unnamed

/**
 * A venue's beacons carry its id split in two: the major id holds the high 16 bits and the minor
 * id the low 16 bits.
 */
object BeaconVenueIds {
    @JvmStatic
    fun venueIdFor(minor: Int, major: Int): Int = (major shl 16) or minor
}

package unnamed

/**
 * When each venue was last handled (in ms), kept for the process: the beacon handler and the
 * nearby-venue notification both skip a venue seen within the hour.
 */
class VenueCache {
    private val times = HashMap<Int, Long>()

    @Synchronized
    fun lastUpdated(venueId: Int): Long = times[venueId] ?: 0L

    @Synchronized
    fun lastShownTime(venueId: Int): Long = lastUpdated(venueId)

    @Synchronized
    fun markShown(venueId: Int) {
        times[venueId] = System.currentTimeMillis()
    }

    @Synchronized
    fun clear() {
        times.clear()
    }

    companion object {
        @JvmStatic
        val instance = VenueCache()

        @JvmStatic
        fun store(): VenueCache = instance
    }
}

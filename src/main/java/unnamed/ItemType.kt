package unnamed

/**
 * Kind of the results that a concierge carousel header titles.
 */
enum class ItemType {
    ARTIST,
    VENUE,
    EVENTS,
    FESTIVAL,
    SIMILAR_ARTIST
}

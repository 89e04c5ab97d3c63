package unnamed

/**
 * An item of the concierge chat list; the cached list is stored as JSON of these items.
 */
sealed class ChatItem

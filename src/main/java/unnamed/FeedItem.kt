package unnamed

import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.screen.search.model.SearchQuery

/**
 * A row of the concierge chat: the concierge's text, the user's text, result carousels with their
 * header, suggested questions and the end marker. Each row stores its type, so that the cached list
 * reads back into the same rows (BITConciergeChatListItemDeserializer).
 */
sealed class FeedItem(val type: ChatItemType) : ChatItem() {
    /** The concierge's text, keyed by the server's message id so that streamed parts join it. */
    data class TextItem(val key: String, val text: String) : FeedItem(ChatItemType.CHAT_MESSAGE)

    data class UserMessageItem(val text: String) : FeedItem(ChatItemType.USER_MESSAGE)

    /** Ends an answer while the concierge is still working; at most one, always last. */
    object EndMarkerItem : FeedItem(ChatItemType.CHAT_THROBBER)

    object ErrorItem : FeedItem(ChatItemType.ERROR)

    object WelcomeItem : FeedItem(ChatItemType.WELCOME)

    data class HeaderItem(
        val title: String,
        val analyticsType: String?,
        val count: String?,
        val nextQuery: SearchQuery?,
    ) : FeedItem(ChatItemType.CAROUSEL_HEADER)

    data class EventsItem(val events: List<EventStub>) : FeedItem(ChatItemType.CAROUSEL_EVENT)

    data class ArtistsItem(val artists: List<ArtistStub>) : FeedItem(ChatItemType.CAROUSEL_ARTIST)

    data class FestivalsItem(val festivals: List<FestivalWrapper>) : FeedItem(ChatItemType.CAROUSEL_FESTIVAL)

    data class VenueItem(val venue: VenueStub) : FeedItem(ChatItemType.CAROUSEL_VENUE)

    /** Shows while the concierge's first answer loads. */
    class Placeholder private constructor() : FeedItem(ChatItemType.CHAT_THROBBER) {
        companion object {
            @JvmField
            val LOADING = Placeholder()
        }
    }

    /** Questions the user may ask next. */
    data class SimilarArtistsItem(val hints: List<String>) : FeedItem(ChatItemType.HINT_UP)
}

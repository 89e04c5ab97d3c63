/*
 * Turns a JSON object into one FeedItem subtype, chosen by its string field "type" read as a
 * ChatItemType constant name. Types that carry data go back to the Gson context with the concrete
 * subclass. Marker types map to fixed FeedItem objects without reading the rest of the object.
 */
package com.elvavik.library.concierge.utils

import java.lang.reflect.Type
import unnamed.ChatItemType
import unnamed.FeedItem
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

class BITConciergeChatListItemDeserializer : JsonDeserializer<FeedItem> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): FeedItem {
        // A missing "type" field gives null here, and asJsonObject throws if the element is not a
        // JSON object.
        val typeString = json.asJsonObject.get("type")?.asString
        // An unknown name makes valueOf throw, and runCatching turns that into null. Both this
        // case and a missing type fall to the else branch and become ErrorItem, so "type":"FOO"
        // yields ErrorItem.
        return when (typeString?.let { runCatching { ChatItemType.valueOf(it) }.getOrNull() }) {
            ChatItemType.CHAT_MESSAGE -> context.deserialize<FeedItem.TextItem>(json, FeedItem.TextItem::class.java)
            ChatItemType.USER_MESSAGE -> context.deserialize<FeedItem.UserMessageItem>(json, FeedItem.UserMessageItem::class.java)
            ChatItemType.CHAT_THROBBER -> FeedItem.EndMarkerItem
            ChatItemType.ERROR -> FeedItem.ErrorItem
            ChatItemType.WELCOME -> FeedItem.WelcomeItem
            ChatItemType.CAROUSEL_HEADER -> context.deserialize<FeedItem.HeaderItem>(json, FeedItem.HeaderItem::class.java)
            ChatItemType.CAROUSEL_EVENT -> context.deserialize<FeedItem.EventsItem>(json, FeedItem.EventsItem::class.java)
            ChatItemType.CAROUSEL_ARTIST -> context.deserialize<FeedItem.ArtistsItem>(json, FeedItem.ArtistsItem::class.java)
            ChatItemType.CAROUSEL_FESTIVAL -> context.deserialize<FeedItem.FestivalsItem>(json, FeedItem.FestivalsItem::class.java)
            ChatItemType.CAROUSEL_VENUE -> context.deserialize<FeedItem.VenueItem>(json, FeedItem.VenueItem::class.java)
            ChatItemType.HINT_UP -> context.deserialize<FeedItem.SimilarArtistsItem>(json, FeedItem.SimilarArtistsItem::class.java)
            else -> FeedItem.ErrorItem
        }
    }
}

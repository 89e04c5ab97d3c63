package com.elvavik.library.concierge.utils

import java.lang.reflect.Type
import unnamed.FeedItem
import unnamed.dg6
import unnamed.eg6
import com.google.gson.JsonElement

class BITConciergeChatListItemSerializer : eg6<FeedItem> {
    override fun serialize(src: FeedItem, typeOfSrc: Type, context: dg6): JsonElement {
        // The runtime subclass is passed so that its own fields are written, not only those of
        // FeedItem.
        return context.serialize(src, src::class.java)
    }
}

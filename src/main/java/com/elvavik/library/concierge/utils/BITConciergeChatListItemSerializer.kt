package com.elvavik.library.concierge.utils

import java.lang.reflect.Type
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import unnamed.ChatItem
import com.google.gson.JsonElement

class BITConciergeChatListItemSerializer : JsonSerializer<ChatItem> {
    override fun serialize(src: ChatItem, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // The runtime subclass is passed so that its own fields are written, not only those of
        // ChatItem.
        return context.serialize(src, src::class.java)
    }
}

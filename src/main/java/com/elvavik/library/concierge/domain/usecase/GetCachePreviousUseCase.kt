/*
 * Rebuilds the cached chat list from the JSON string kept in AppPreferences, decoding each
 * ChatItem with a custom deserializer on a Gson built only on first use.
 */
package com.elvavik.library.concierge.domain.usecase

import android.util.Log
import com.elvavik.library.concierge.utils.BITConciergeChatListItemDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import unnamed.AppPreferences
import unnamed.ChatItem

class GetCachePreviousUseCase {

    private val gsonLazy = lazy { createGson() }
    private val gson by gsonLazy

    fun loadList() : List<ChatItem>? {
        val cachePrevious = AppPreferences.getInstance().cachePrevious
        Log.i("PreviousUseCase", "get=$cachePrevious")
        // An empty stored string, which the save side writes for a null list, gives null rather
        // than an empty list.
        if (cachePrevious.isEmpty()) {
            return null
        }
        val listType = object : TypeToken<List<ChatItem>>() {}.type
        return gson.fromJson(cachePrevious, listType)
    }

    companion object {

        private fun createGson() : Gson {
            return GsonBuilder()
                    .registerTypeAdapter(ChatItem::class.java, BITConciergeChatListItemDeserializer())
                    .create()

        }

    }

}

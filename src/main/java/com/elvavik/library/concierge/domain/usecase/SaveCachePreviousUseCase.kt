/*
 * Stores a chat list in AppPreferences as a JSON string, encoding each ChatItem with a custom
 * serializer on a lazily built Gson, so the loading side can rebuild it.
 */
package com.elvavik.library.concierge.domain.usecase

import android.util.Log
import com.elvavik.library.concierge.utils.BITConciergeChatListItemSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import unnamed.AppPreferences
import unnamed.ChatItem

class SaveCachePreviousUseCase {

    private val gsonLazy = lazy { createGson() }
    private val gson by gsonLazy

    fun saveList(list: List<ChatItem>?) {
        Log.v("PreviousUseCase", "list=$list")
        // A null list is stored as an empty string, while an empty list becomes "[]", so loading
        // tells the two apart.
        val store = if (list == null) {
            ""
        } else {
            // The anonymous TypeToken subclass keeps the element type, so Gson applies the
            // registered ChatItem serializer to each element.
            val listType = object : TypeToken<List<ChatItem>>() {}.type
            gson.toJson(list, listType)
        }
        Log.w("PreviousUseCase", "save=$store")
        AppPreferences.getInstance().cachePrevious = store
    }

    companion object {

        private fun createGson() : Gson {
            return GsonBuilder()
                    .registerTypeAdapter(ChatItem::class.java, BITConciergeChatListItemSerializer())
                    .create()
        }

    }

}

package com.elvavik.library.bitchat.nostr

import android.content.Context

/**
 * The chat's Nostr relays: set up once per process with the relay list kept in the app's settings
 * (none until one is added).
 */
object NostrRelayManager {
    private const val FILE = "nostr_relays"

    @Volatile
    var relays: List<String> = emptyList()
        private set

    @Volatile
    var isInitialized: Boolean = false
        private set

    @JvmStatic
    fun initialize(context: Context) {
        if (isInitialized) {
            return
        }
        val stored = context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)
            .getStringSet("relays", emptySet()) ?: emptySet()
        relays = stored.sorted()
        isInitialized = true
    }
}

/*
 * Keeps expiration timestamps in a key-value store that holds at most 100 entries, keyed by a type
 * prefix and an id joined with a dash. Festival lineups use it through three methods: update
 * stores a time, get reads it back, and isFestivalLineupExpired tests it with isExpired.
 */
package com.elvavik.library.core.database

import unnamed.KeyValueStoreBuilder
import unnamed.TimeConstants
import unnamed.createStore
import unnamed.isExpired
import unnamed.logWarning

class ExpirationsCache {
    companion object {
        private val TAG = ExpirationsCache::class.java.simpleName
        private const val TYPE_VENUE = "v"
        private const val TYPE_ARTIST = "a"
        private const val TYPE_EVENT = "e"
        private const val TYPE_FESTIVAL = "f"
        private const val TYPE_FESTIVAL_LINEUP = "fl"
    }

    // Retains at most 100 expiration times.
    private val cache by createStore { KeyValueStoreBuilder.newBuilder().maximumSize(100L).build() }

    private fun getValue(type: String, id: Int): Long? {
        // The lineup key for festival 42 is "fl-42"; every read is logged together with its
        // result.
        return cache.get<Long?>("$type-$id").also {
            logWarning(TAG, "getValue", type, id, it)
        }
    }

    private fun putValue(type: String, id: Int, expiration: Long) {
        cache.put("$type-$id", expiration)
        logWarning(TAG, "putValue", type, id, expiration)
    }

    fun clear() {
        cache.clear()
    }

    fun getFestivalLineupExpiration(festivalId: Int): Long? = getValue(TYPE_FESTIVAL_LINEUP, festivalId)

    fun isFestivalLineupExpired(festivalId: Int): Boolean = getFestivalLineupExpiration(festivalId).isExpired()

    /**
     * The default is now plus TimeConstants.DEFAULT_EXPIRY_MS in epoch milliseconds; callers may
     * pass an absolute time instead.
     */
    fun updateFestivalLineupExpiration(festivalId: Int, expiredAt: Long = System.currentTimeMillis() + TimeConstants.DEFAULT_EXPIRY_MS) {
        putValue(TYPE_FESTIVAL_LINEUP, festivalId, expiredAt)
    }
}

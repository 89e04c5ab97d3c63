package com.elvavik.library.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.c0b

@Parcelize
data class BeforeKey(
    @c0b("limit")
    val limit: Int,
    @c0b("before")
    val before: String? = null,
) : Parcelable {

    companion object {
        /**
         * A null before means no cursor, so createDefault(20) gives BeforeKey(20, null).
         */
        fun createDefault(limit: Int): BeforeKey {
            return BeforeKey(limit = limit)
        }
    }
}

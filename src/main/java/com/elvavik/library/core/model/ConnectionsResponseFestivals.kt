package com.elvavik.library.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.c0b

/**
 * Uses read-only List where the other responses use ArrayList, and both default to null.
 */
@Parcelize
class ConnectionsResponseFestivals(
        @c0b("followed") val followed: List<Int>? = null,
        @c0b("unfollowed") val unfollowed: List<Int>? = null
) : Parcelable

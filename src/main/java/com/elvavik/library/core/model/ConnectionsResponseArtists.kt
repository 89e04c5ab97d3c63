package com.elvavik.library.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.c0b

/**
 * Each list defaults to null, which callers must tell apart from an empty list.
 */
@Parcelize
class ConnectionsResponseArtists(
    @c0b("tracked") val trackedArtists: ArrayList<Int>? = null,
    @c0b("untracked") val untrackedArtists: ArrayList<Int>? = null,
    @c0b("blocked") val blockedArtists: ArrayList<Int>? = null
) : Parcelable

/*
 * Parcelable, Gson-mapped lists of artist ids grouped as tracked, untracked and blocked. Each list
 * is nullable and defaults to null.
 */
package com.elvavik.library.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
class ConnectionsResponseArtists(
    @SerializedName("tracked") val trackedArtists: ArrayList<Int>? = null,
    @SerializedName("untracked") val untrackedArtists: ArrayList<Int>? = null,
    @SerializedName("blocked") val blockedArtists: ArrayList<Int>? = null
) : Parcelable

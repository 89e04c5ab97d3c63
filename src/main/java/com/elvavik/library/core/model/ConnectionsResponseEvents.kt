/*
 * Parcelable, Gson-mapped lists of event ids split by attendance state: going, maybe, declined,
 * went and checked in. Every list is nullable and defaults to null.
 */
package com.elvavik.library.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
class ConnectionsResponseEvents(
    @SerializedName("going") val going: ArrayList<Int>? = null,
    @SerializedName("maybe") val maybe: ArrayList<Int>? = null,
    @SerializedName("declined") val declined: ArrayList<Int>? = null,
    @SerializedName("went") val went: ArrayList<Int>? = null,
    @SerializedName("checkedin") val checkedin: ArrayList<Int>? = null
) : Parcelable

/*
 * Parcelable, Gson-mapped lists of festival ids split into followed and unfollowed. Each list is
 * nullable and defaults to null.
 */
package com.elvavik.library.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
class ConnectionsResponseFestivals(
        @SerializedName("followed") val followed: List<Int>? = null,
        @SerializedName("unfollowed") val unfollowed: List<Int>? = null
) : Parcelable

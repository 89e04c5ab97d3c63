/*
 * Parcelable, Gson-mapped paging key holding a page limit and an optional before cursor.
 */
package com.elvavik.library.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class BeforeKey(
    @SerializedName("limit")
    val limit: Int,
    @SerializedName("before")
    val before: String? = null,
) : Parcelable {

    companion object {
        /**
         * Starts with no cursor, so before is null.
         */
        fun createDefault(limit: Int): BeforeKey {
            return BeforeKey(limit = limit)
        }
    }
}

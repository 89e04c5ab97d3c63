/*
 * Pairs a user id with that user's media id, parsed from JSON.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

data class UserIcon(
    @SerializedName("id")
    val userId: Int,
    @SerializedName("media_id")
    val mediaId: Int
)

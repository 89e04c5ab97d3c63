/*
 * Gson-mapped pair of optional artist and event ids, written as artist_id and event_id.
 */
package com.elvavik.library.core.model.v3.me

import com.google.gson.annotations.SerializedName

data class CreateUserAction (
    @SerializedName("artist_id")
    private val artistId: Int?,
    @SerializedName("event_id")
    private val eventId: Int?
)

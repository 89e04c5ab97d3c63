package com.elvavik.library.core.model

import fl.c_2 as SerializedName

/**
 * eventIds is nullable, so handle a missing list as well as an empty one.
 */
data class PpvAccessEventIdsResponse(
    @SerializedName("event_ids")
    val eventIds: List<Int>?
)

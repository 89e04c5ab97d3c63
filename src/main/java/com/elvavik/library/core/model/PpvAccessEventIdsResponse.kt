/*
 * Wraps a nullable list of event ids parsed from JSON.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

data class PpvAccessEventIdsResponse(
    @SerializedName("event_ids")
    val eventIds: List<Int>?
)

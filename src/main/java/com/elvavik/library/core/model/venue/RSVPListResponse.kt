/*
 * Exposes one RSVP list taken from either of two sources.
 */
package com.elvavik.library.core.model.venue

import unnamed.ColumnInfo
import com.google.gson.annotations.SerializedName

class RSVPListResponse(
        @SerializedName("rsvp") val _rsvp: List<RSVP>?,
        @ColumnInfo("manual") val manual: List<RSVP>?
) {

    /**
     * Falls back to manual only when _rsvp is null, not when it is empty.
     */
    val rsvp: List<RSVP>?
        get() = _rsvp ?: manual

}

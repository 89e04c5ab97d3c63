/*
 * Holds tracking identifiers keyed by Gson field names; any of them may be null.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

class TicketmasterTracking(
        @SerializedName("sub_id1")
        val subId1: String?,

        @SerializedName("sub_id2")
        val subId2: String?,

        @SerializedName("sub_id3")
        val subId3: String?,

        @SerializedName("shared_id")
        val sharedId: String?
) {
    /**
     * The empty companion object lets companion extension functions be declared on
     * TicketmasterTracking elsewhere.
     */
    companion object
}

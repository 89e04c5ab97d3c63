/*
 * A ticket URL with its whitelist flag, both read from JSON by Gson.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

class TicketUrlData(
    @SerializedName("ticket_url") val ticketUrl: String?,
    @SerializedName("whitelisted") val isWhitelisted: Boolean
)

/*
 * Gson request body pairing an optional email with a required external event id.
 */
package com.elvavik.library.core.model.checkout

import com.google.gson.annotations.SerializedName

data class CheckoutMakePurchaseRequest(
    @SerializedName("email")
    val email: String?,
    @SerializedName("external_event_id")
    val externalEventId: String
)

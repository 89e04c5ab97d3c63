/*
 * Gson request body holding a single nullable code under the key "code".
 */
package com.elvavik.library.core.model.checkout

import com.google.gson.annotations.SerializedName

data class CheckoutPromoRequest(
    @SerializedName("code")
    val code: String?
)

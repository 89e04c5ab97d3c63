package com.elvavik.library.core.model.checkout

import unnamed.SerializedName

/**
 * Body holding a promo code under "code". The code may be null.
 */
data class CheckoutPromoRequest(
    @SerializedName("code")
    val code: String?
)

/*
 * Gson maps this response, which holds a transformed payment nonce and an optional 3-D Secure
 * authorization.
 */
package com.elvavik.library.core.model.checkout

import com.google.gson.annotations.SerializedName

data class TransformPaymentMethodResponse(
    @SerializedName("shared_payment_method_nonce") val transformedNonce: String,
    @SerializedName("three_d_secure_authorization") val threeDSecureAuth: String?
)

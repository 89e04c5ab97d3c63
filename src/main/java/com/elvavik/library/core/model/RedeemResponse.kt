/*
 * Holds the four string fields of a redeem response, mapped from JSON by Gson names; TAG is the
 * class's simple name.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

class RedeemResponse(@SerializedName("status") val status: String,
                     @SerializedName("transaction_hash") val transactionHash: String,
                     @SerializedName("token_name") val tokenName: String,
                     @SerializedName("token_id") val tokenId: String) {
    companion object {
        val TAG: String? = RedeemResponse::class.java.simpleName
    }
}

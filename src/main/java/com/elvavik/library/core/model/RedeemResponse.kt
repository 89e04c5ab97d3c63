package com.elvavik.library.core.model

import unnamed.c0b

/**
 * All four fields are declared non-null, so no null checks apply to them.
 */
class RedeemResponse(@c0b("status") val status: String,
                     @c0b("transaction_hash") val transactionHash: String,
                     @c0b("token_name") val tokenName: String,
                     @c0b("token_id") val tokenId: String) {
    companion object {
        val TAG: String? = RedeemResponse::class.java.simpleName
    }
}

/*
 * Gson wrapper for the "tokens" array of summaries; the list itself may be null.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

class TokenResponse(
    @SerializedName("tokens")
    val tokens: List<TokenSummary>?
) {
    companion object {
        val TAG: String = TokenResponse::class.java.simpleName
    }
}

/*
 * Wraps a nullable Deezer access token for the "deezer" connect-account request.
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class DeezerAccountInfo(@SerializedName("access_token") val accessToken: String?): SyncedAccountInfo {
    override val accountName: String
        get() = "deezer"

    /**
     * A null token is still written, and it appears as JSON null under "access_token".
     */
    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().apply {
        addProperty("access_token", accessToken)
    }
}

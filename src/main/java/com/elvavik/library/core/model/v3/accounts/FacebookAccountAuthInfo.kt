/*
 * Pairs a Facebook id with its access token and turns both into the "facebook" connect-account
 * JSON.
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class FacebookAccountAuthInfo(@SerializedName("id") val id: String?,
                                   @SerializedName("access_token") val accessToken: String?): SyncedAccountInfo {
    override val accountName: String
        get() = "facebook"

    /**
     * Both keys are always written, and Gson stores a null value as JSON null.
     */
    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().apply {
        addProperty("id", id)
        addProperty("access_token", accessToken)
    }
}

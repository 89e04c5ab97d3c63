/*
 * Keeps an Instagram access token private, so only toConnectAccountJsonObject exposes it, under
 * "access_token" for the "instagram" account.
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class InstagramAccountInfo(
    @SerializedName("access_token") private val accessToken: String?
) : SyncedAccountInfo {
    override val accountName: String
        get() = "instagram"

    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().apply {
        addProperty("access_token", accessToken)
    }
}

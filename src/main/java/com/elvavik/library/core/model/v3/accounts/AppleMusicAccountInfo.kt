/*
 * Carries an optional Apple Music user token and builds the connect-account JSON for
 * "apple_music".
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import unnamed.addIfNotNull
import com.google.gson.annotations.SerializedName

data class AppleMusicAccountInfo(
    @SerializedName("user_token") val userToken: String?
) : SyncedAccountInfo {
    override val accountName: String
        get() = "apple_music"

    /**
     * The token goes through addIfNotNull here, not through addProperty.
     */
    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().apply {
        addIfNotNull("user_token", userToken)
    }
}

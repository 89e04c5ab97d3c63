/*
 * Carries a Spotify id, refresh token and display name, each nullable, and turns them into the
 * "spotify" connect-account JSON.
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SpotifyAccountAuthInfo(
    @SerializedName("id") val id: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("display_name") val displayName: String?
): SyncedAccountInfo {
    override val accountName: String
        get() = "spotify"

    /**
     * All three keys are always written, and any null value appears as JSON null.
     */
    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().apply {
        addProperty("id", id)
        addProperty("refresh_token", refreshToken)
        addProperty("display_name", displayName)
    }
}

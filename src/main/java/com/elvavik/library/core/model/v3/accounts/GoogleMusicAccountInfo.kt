/*
 * Stores a Google Music username and the value read from "auth", and emits them for
 * "google_music".
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class GoogleMusicAccountInfo(
    @SerializedName("username") val username: String?,
    @SerializedName("auth") val authCookie: String?
): SyncedAccountInfo {
    override val accountName: String
        get() = "google_music"

    /**
     * authCookie is written back under "auth", which matches its SerializedName, so the JSON keys
     * round-trip.
     */
    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().also {
        it.addProperty("username", username)
        it.addProperty("auth", authCookie)
    }
}

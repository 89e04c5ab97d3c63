/*
 * Holds a SoundCloud username for the "soundcloud" connect-account JSON, where a null username is
 * written as JSON null.
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SoundcloudAccountInfo(@SerializedName("username") val username: String?): SyncedAccountInfo {
    override val accountName: String
        get() = "soundcloud"

    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().apply {
        addProperty("username", username)
    }
}

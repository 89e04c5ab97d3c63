/*
 * Holds a username that is read and written under the "name" key, not "username", for "lastfm".
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class LastfmAccountInfo(@SerializedName("name") val username: String?): SyncedAccountInfo {
    override val accountName: String
        get() = "lastfm"

    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().apply {
        addProperty("name", username)
    }
}

/*
 * Holds a Google id and id token for "google", reusing the SerializedName keys in the output JSON.
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class GoogleAccountInfo(@SerializedName("id") val id: String?,
                             @SerializedName("id_token") val idToken: String?): SyncedAccountInfo {
    override val accountName: String
        get() = "google"

    /**
     * A null field becomes JSON null rather than being left out of the object.
     */
    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().apply {
        addProperty("id", id)
        addProperty("id_token", idToken)
    }
}

/*
 * Holds a passkey credential whose string fields and nested response object are copied into the
 * "passkey" connect-account JSON.
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class PasskeyAccountInfo(
    @SerializedName("id") val id: String,
    @SerializedName("rawId") val rawId: String,
    @SerializedName("type") val type: String,
    @SerializedName("userHandle") val userHandle: String,
    @SerializedName("response") val response: JsonObject,
): SyncedAccountInfo {
    override val accountName: String
        get() = "passkey"

    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().also {
        it.addProperty("id", id)
        it.addProperty("rawId", rawId)
        it.addProperty("type", type)
        it.addProperty("userHandle", userHandle)
        // The response is a JsonObject, so it is added as a nested element with add, because
        // addProperty only takes primitive values.
        it.add("response", response)
    }
}

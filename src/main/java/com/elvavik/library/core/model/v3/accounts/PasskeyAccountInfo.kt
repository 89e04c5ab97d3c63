package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import unnamed.c0b

class PasskeyAccountInfo(
    @c0b("id") val id: String,
    @c0b("rawId") val rawId: String,
    @c0b("type") val type: String,
    @c0b("userHandle") val userHandle: String,
    @c0b("response") val response: JsonObject,
): SyncedAccountInfo {
    override val accountName: String
        get() = "passkey"

    /**
     * All fields are non-null, so all five keys are always present.
     */
    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().also {
        it.addProperty("id", id)
        it.addProperty("rawId", rawId)
        it.addProperty("type", type)
        it.addProperty("userHandle", userHandle)
        // response nests as a JSON object, not a string.
        it.add("response", response)
    }
}

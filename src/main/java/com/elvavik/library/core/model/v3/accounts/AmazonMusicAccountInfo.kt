package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import unnamed.c0b

/**
 * All six fields are non-null, so every key is always written; idToken goes out under
 * "access_token", as its annotation reads.
 */
class AmazonMusicAccountInfo(
    @c0b("id") val id: String,
    @c0b("access_token") val idToken: String,
    @c0b("refresh_token") val refreshToken: String,
    @c0b("region") val region: String,
    @c0b("name") val name: String,
    @c0b("email") val email: String,
): SyncedAccountInfo {
    override val accountName: String
        get() = "amazon_music"

    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().also {
        it.addProperty("id", id)
        it.addProperty("access_token", idToken)
        it.addProperty("refresh_token", refreshToken)
        it.addProperty("region", region)
        it.addProperty("name", name)
        it.addProperty("email", email)
    }
}

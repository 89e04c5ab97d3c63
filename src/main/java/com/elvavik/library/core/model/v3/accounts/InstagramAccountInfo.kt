package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import unnamed.c0b

data class InstagramAccountInfo(
    @c0b("access_token") private val accessToken: String?
) : SyncedAccountInfo {
    override val accountName: String
        get() = "instagram"

    /**
     * The private token still goes out here; a null one is written as JSON null.
     */
    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().apply {
        addProperty("access_token", accessToken)
    }
}

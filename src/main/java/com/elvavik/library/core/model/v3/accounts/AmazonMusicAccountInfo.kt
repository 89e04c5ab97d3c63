/*
 * Holds Amazon Music sign-in data read through its Gson keys and writes it back as connect-account
 * JSON for the "amazon_music" account, with every property declared as a non-null String.
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class AmazonMusicAccountInfo(
    @SerializedName("id") val id: String,
    @SerializedName("access_token") val idToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("region") val region: String,
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String,
): SyncedAccountInfo {
    override val accountName: String
        get() = "amazon_music"

    /**
     * The idToken value is written under the "access_token" key, which is the same key it is read
     * from.
     */
    override fun toConnectAccountJsonObject(): JsonObject = JsonObject().also {
        it.addProperty("id", id)
        it.addProperty("access_token", idToken)
        it.addProperty("refresh_token", refreshToken)
        it.addProperty("region", region)
        it.addProperty("name", name)
        it.addProperty("email", email)
    }
}

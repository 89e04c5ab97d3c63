/*
 * Holds a Twitter account's credentials and profile fields, which Gson maps to the snake_case keys
 * named in the annotations. The companion builds a connect-only instance from raw values.
 * toConnectAccountJsonObject writes back just the four connect fields under those same keys, so
 * name, location and profile image are never part of that object.
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import unnamed.JsonUtils

data class TwitterAccountInfo(

    @SerializedName("screen_name")
    val screenName: String?,

    @SerializedName("oauth_token")
    val accessToken: String?,

    @SerializedName("oauth_token_secret")
    val accessTokenSecret: String?,

    @SerializedName("id_str")
    val id: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("location")
    val location: String?,

    @SerializedName("profile_image_url")
    val profileImageUrl: String?

) : SyncedAccountInfo {

    /**
     * Fixed tag for every instance, whatever its fields hold.
     */
    override val accountName: String
        get() = "twitter"

    companion object {

        // A zero id means no id is known
        private fun toIdString(id: Long): String? {
            return if (id != 0L) {
                id.toString()
            } else null
        }

        @JvmStatic
        fun createConnectInfo(username: String?, token: String?, secret: String?, id: Long): TwitterAccountInfo {
            // The display fields stay null; an id of 12345 becomes "12345", while 0 becomes null.
            return TwitterAccountInfo(username, token, secret, toIdString(id), null, null, null)
        }
    }

    override fun toConnectAccountJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        JsonUtils.setString(jsonObject, "screen_name", screenName)
        JsonUtils.setString(jsonObject, "oauth_token", accessToken)
        JsonUtils.setString(jsonObject, "oauth_token_secret", accessTokenSecret)
        JsonUtils.setString(jsonObject, "id_str", id)
        return jsonObject
    }
}

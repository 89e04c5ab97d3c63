/*
 * Builds the JSON body for creating a user: a required device, an optional source, and an optional
 * email, visitor id, per-provider account info and location, with JSON keys taken from the
 * annotations. The companion copies the login fields from a UserLoginRequest, then adds a new
 * CreateUserSource and the given location.
 */
package com.elvavik.library.core.model.v3.me

import com.elvavik.library.core.model.v3.accounts.AmazonMusicAccountInfo
import com.elvavik.library.core.model.v3.accounts.FacebookAccountAuthInfo
import com.elvavik.library.core.model.v3.accounts.GoogleAccountInfo
import com.elvavik.library.core.model.v3.accounts.PasskeyAccountInfo
import com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo
import com.elvavik.library.core.model.v3.accounts.TwitterAccountInfo
import com.elvavik.library.core.model.v3.device.Device
import com.google.gson.annotations.SerializedName
import unnamed.SessionSourceAttribution

/**
 * Every field except device and source defaults to null, and visitorId is the only var, so it can
 * be changed after construction.
 */
data class CreateUserRequest(
    @SerializedName("device")
    val device: Device,
    @SerializedName("source")
    val source: CreateUserSource?,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("visitor_id")
    var visitorId: String? = null,
    @SerializedName("facebook")
    val facebook: FacebookAccountAuthInfo? = null,
    @SerializedName("spotify")
    val spotify: SpotifyAccountAuthInfo? = null,
    @SerializedName("twitter")
    val twitter: TwitterAccountInfo? = null,
    @SerializedName("amazon_music")
    val amazon: AmazonMusicAccountInfo? = null,
    @SerializedName("google")
    val google: GoogleAccountInfo? = null,
    @SerializedName("passkey")
    val passkey: PasskeyAccountInfo? = null,
    @SerializedName("location")
    val location: UserLocation? = null
) {
    companion object {
        @JvmStatic
        fun fromLoginRequest(loginRequest: UserLoginRequest, cameFromCode: Int, attribution: SessionSourceAttribution?, location: UserLocation?): CreateUserRequest {
            // Arguments are positional, so their order must match the constructor; the login
            // request's amazonMusic lands in amazon, serialized as amazon_music.
            return CreateUserRequest(
                loginRequest.device,
                CreateUserSource.create(cameFromCode, attribution),
                loginRequest.email,
                loginRequest.visitorId,
                loginRequest.facebook,
                loginRequest.spotify,
                loginRequest.twitter,
                loginRequest.amazonMusic,
                loginRequest.google,
                loginRequest.passkey,
                location
            )
        }
    }
}

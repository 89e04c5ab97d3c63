/*
 * Builds the login request body sent with a device and at most one identity source, using Gson
 * field names. The companion factories each fill in one source, or none for a temporary login. The
 * predicate methods then classify the request by which fields are non-null, and unverifiedEmail
 * merges a direct email with an optional fallback.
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

/**
 * Every identity field defaults to null, so a request built with only a device counts as
 * temporary.
 */
data class UserLoginRequest(
    @SerializedName("device") val device: Device,
    @SerializedName("email") val email: String? = null,
    @SerializedName("visitor_id") val visitorId: String? = null,
    @SerializedName("facebook") val facebook: FacebookAccountAuthInfo? = null,
    @SerializedName("spotify") val spotify: SpotifyAccountAuthInfo? = null,
    @SerializedName("twitter") val twitter: TwitterAccountInfo? = null,
    @SerializedName("google") val google: GoogleAccountInfo? = null,
    @SerializedName("amazon_music") val amazonMusic: AmazonMusicAccountInfo? = null,
    @SerializedName("passkey") val passkey: PasskeyAccountInfo? = null,
    @SerializedName("allow_account_merging") val allowAccountMerging: Boolean? = null,
    @SerializedName("resend_verification_email") var resendVerificationEmail: Boolean? = null,
    private val fallbackEmail: FallbackUnverifiedEmail? = null
) {
    /**
     * Each factory sets the device plus at most one source. Java callers reach them as static
     * methods.
     */
    companion object {
        @JvmStatic
        fun createAmazonLogin(device: Device, accountInfo: AmazonMusicAccountInfo) =
            UserLoginRequest(
                device = device,
                amazonMusic = accountInfo
            )

        /**
         * JvmOverloads gives Java a two-argument form that leaves resendVerificationEmail null,
         * which resendVerificationEmailNonNull reads as false.
         */
        @JvmStatic
        @JvmOverloads
        fun createEmailLogin(device: Device, email: String, resendVerificationEmail: Boolean? = null) =
            UserLoginRequest(
                device = device,
                email = email,
                resendVerificationEmail = resendVerificationEmail,
            )

        @JvmStatic
        fun createFacebookLogin(device: Device, accountInfo: FacebookAccountAuthInfo) =
            UserLoginRequest(
                device = device,
                facebook = accountInfo
            )

        @JvmStatic
        fun createGoogleLogin(device: Device, accountInfo: GoogleAccountInfo) =
            UserLoginRequest(
                device = device,
                google = accountInfo
            )

        @JvmStatic
        fun createPayloadLogin(device: Device, payload: PasskeyAccountInfo) =
            UserLoginRequest(
                device = device,
                passkey = payload
            )

        /**
         * A null fallbackEmail stays null rather than wrapping null. The fallback is kept
         * privately and is exposed only through unverifiedEmail.
         */
        @JvmStatic
        fun createSpotifyLogin(device: Device, accountInfo: SpotifyAccountAuthInfo, fallbackEmail: String?) =
            UserLoginRequest(
                device = device,
                spotify = accountInfo,
                fallbackEmail = fallbackEmail?.let(::FallbackUnverifiedEmail)
            )

        /**
         * Leaving every identity field null is what makes isTemporaryRequest return true for this
         * request.
         */
        @JvmStatic
        fun createTemporaryLogin(device: Device) = UserLoginRequest(device = device)

        @JvmStatic
        fun createTwitterLogin(device: Device, accountInfo: TwitterAccountInfo) =
            UserLoginRequest(
                device = device,
                twitter = accountInfo
            )

        @JvmStatic
        fun createVisitorLogin(device: Device, visitorId: String) =
            UserLoginRequest(
                device = device,
                visitorId = visitorId
            )
    }

    /**
     * The direct email wins over the fallback. For example, a Spotify login with email null and
     * fallback "a@b" yields "a@b", and with both null it yields null.
     */
    val unverifiedEmail get() = email ?: fallbackEmail?.email
    // Captured once at construction; later changes to resendVerificationEmail do not update it
    val resendVerificationEmailNonNull = resendVerificationEmail == true

    /**
     * Wrapping the fallback address in its own type keeps it from being confused with the email
     * constructor parameter.
     */
    data class FallbackUnverifiedEmail(val email: String)

    /**
     * Email and visitor ID are not counted here, so an email or visitor login returns false.
     */
    fun isIdentityProvidedByExternalSource() = facebook != null
            || spotify != null
            || twitter != null
            || google != null
            || amazonMusic != null
            || passkey != null

    /**
     * True only when no identity field is set. The device is required, and allowAccountMerging and
     * resendVerificationEmail are ignored.
     */
    fun isTemporaryRequest() = visitorId == null
            && email == null
            && spotify == null
            && facebook == null
            && twitter == null
            && google == null
            && amazonMusic == null
            && passkey == null

    /**
     * copy reruns the constructor, so every other field, including the private fallback, carries
     * over. resendVerificationEmailNonNull is recomputed from the current resendVerificationEmail
     * value.
     */
    fun copyWithAllowAccountMerging() = copy(allowAccountMerging = true)
}

/*
 * Holds bearer token data, either deserialized from the Gson field names or built through the
 * companion factories. Expiry is classCreatedAt plus expires_in seconds, so isExpired and isValid
 * depend on when the object was constructed. The factory converts an absolute expiry time back
 * into seconds from now.
 */
package com.elvavik.library.core.model.v3

import com.google.gson.annotations.SerializedName

data class BitAuthData private constructor(
    @SerializedName("refresh_token")
    override val refreshToken: String? = null,
    @SerializedName("access_token")
    override var accessToken: String? = null,
    @SerializedName("auth_type")
    override var authType: String? = null,
    @SerializedName("expires_in")
    private val expiresInSeconds: Int = 0,
    @SerializedName("subscription_channels")
    override val channels: List<String>? = null,
    @SerializedName("challenge")
    val challenge: String? = null,
    private val classCreatedAt: Long = System.currentTimeMillis()
): IBitAuthData {

    override fun isExpired(): Boolean = System.currentTimeMillis() > expiresAtMillis

    override fun isValid() = !accessToken.isNullOrEmpty() && !authType.isNullOrEmpty() && !isExpired()

    /**
     * Example: classCreatedAt 1,000,000 and expires_in 3600 give 4,600,000 ms.
     */
    override val expiresAtMillis: Long
        get() = classCreatedAt + (expiresInSeconds * 1000L)

    override val formattedAccessToken: String?
        get() = if (accessToken != null) "Bearer $accessToken" else null

    val formattedRefreshToken: String?
        get() = if (refreshToken != null) "Bearer $refreshToken" else null

    /**
     * Minus one second from now puts the expiry in the past, so the copy is expired and invalid at
     * once.
     */
    override fun copyAndExpire() = copy(expiresInSeconds = -1, classCreatedAt = System.currentTimeMillis())

    override fun copyWithAccessToken(accessToken: String?): BitAuthData = copy(accessToken = accessToken)

    fun isNotEmpty() = accessToken != null || refreshToken != null

    companion object {
        /**
         * With expiresInSeconds 0 this is expired after a millisecond and never valid without an
         * access token.
         */
        @JvmStatic
        fun create(
            refreshToken: String,
        ) = BitAuthData(refreshToken = refreshToken)

        @JvmStatic
        @JvmOverloads
        fun create(
            refreshToken: String?,
            accessToken: String?,
            authType: String?,
            expiresAtMillis: Long,
            channels: List<String>? = null
        ): BitAuthData? {
            if (refreshToken == null && accessToken == null) return null
            val nowMillis = System.currentTimeMillis()
            // Integer division truncates, so 2,500 ms ahead stores 2 seconds and expires 500 ms
            // early.
            val expiresInSeconds = (expiresAtMillis - nowMillis) / 1000
            return BitAuthData(refreshToken, accessToken, authType, expiresInSeconds.toInt(), channels, classCreatedAt = nowMillis)
        }
    }

}

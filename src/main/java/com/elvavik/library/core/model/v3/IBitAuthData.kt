/*
 * Describes auth token data and its expiry. isExpired and isValid have defaults built on
 * expiresAtMillis, and implementations supply copies that expire or replace the access token.
 */
package com.elvavik.library.core.model.v3

interface IBitAuthData {
    val refreshToken: String?
    val accessToken: String?
    val authType: String?
    val channels: List<String>?

    fun isExpired(): Boolean = System.currentTimeMillis() > expiresAtMillis

    fun isValid(): Boolean = !accessToken.isNullOrEmpty() && !authType.isNullOrEmpty() && !isExpired()

    val expiresAtMillis: Long

    val formattedAccessToken: String?

    fun copyAndExpire(): IBitAuthData

    fun copyWithAccessToken(accessToken: String?): IBitAuthData
}

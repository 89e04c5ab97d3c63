/*
 * Gson model pairing a YouTube account's email, read into accountName, with its refresh token.
 */
package com.elvavik.library.core.model.v3.accounts

import com.google.gson.annotations.SerializedName

data class YoutubeAccountInfo(

    @SerializedName("email")
    val accountName: String?,

    @SerializedName("refresh_token")
    val refreshToken: String?

)

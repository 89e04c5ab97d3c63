package com.elvavik.library.music_scan.providers.instagram

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An Instagram user as the Instagram API returns it: the signed-in user (getSelf) and the
 * accounts that the user follows (getFollows).
 */
@Parcelize
data class IgUser(
    @SerializedName("id") val id: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("full_name") val name: String?
) : Parcelable

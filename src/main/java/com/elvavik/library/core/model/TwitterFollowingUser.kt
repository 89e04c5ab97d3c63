/*
 * Gson shape of a followed user with id, name and username, each of which may be null.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

data class TwitterFollowingUser(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("username") val username: String?
)

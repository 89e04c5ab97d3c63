/*
 * Profile-update error body whose error key maps to a nullable list of codes.
 */
package com.elvavik.library.core.model.v3.me

import com.google.gson.annotations.SerializedName

data class UpdateUserProfileError(
    @SerializedName("error")
    val errors: List<UpdateUserProfileErrorType>?
)

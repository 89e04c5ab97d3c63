/*
 * Gson-mapped attendee lists that split user icons into going and maybe groups.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

data class AttendeeMap(
    @SerializedName("going")
    val going: List<UserIcon>,
    @SerializedName("maybe")
    val maybe: List<UserIcon>
)

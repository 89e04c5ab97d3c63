/*
 * Error codes for profile updates, each tied by @SerializedName to the JSON string Gson reads and
 * writes, covering display name, email, media URLs and a missing user.
 */
package com.elvavik.library.core.model.v3.me

import com.elvavik.library.core.net.gson.GsonEnum
import com.google.gson.annotations.SerializedName

enum class UpdateUserProfileErrorType : GsonEnum {
    @SerializedName("display_name_invalid")
    DISPLAY_NAME_INVALID,
    @SerializedName("display_name_taken")
    DISPLAY_NAME_TAKEN,
    @SerializedName("display_name_profanity")
    DISPLAY_NAME_PROFANITY,
    @SerializedName("email_invalid")
    EMAIL_INVALID,
    @SerializedName("media_url_invalid")
    MEDIA_URL_INVALID,
    @SerializedName("music_dna_media_url_invalid")
    MUSIC_DNA_MEDIA_URL_INVALID,
    @SerializedName("user_does_not_exist")
    USER_DOES_NOT_EXIST
}

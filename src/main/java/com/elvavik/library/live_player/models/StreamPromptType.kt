/*
 * Prompt kinds Gson reads from lower-case JSON names; StreamTriggerDeserializer uses them to
 * choose the body class.
 */
package com.elvavik.library.live_player.models

import com.elvavik.library.core.net.gson.GsonEnum
import com.google.gson.annotations.SerializedName

enum class StreamPromptType : GsonEnum {
    @SerializedName("multi_choice")
    MULTI_CHOICE,

    @SerializedName("free_response")
    FREE_RESPONSE,

    @SerializedName("ad")
    AD,

    @SerializedName("selfie")
    SELFIE
}

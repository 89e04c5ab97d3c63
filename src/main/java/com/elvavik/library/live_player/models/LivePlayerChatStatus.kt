/*
 * Chat states Gson reads from lower-case JSON names; for example, "not_joined" maps to NOT_JOINED.
 */
package com.elvavik.library.live_player.models

import com.elvavik.library.core.net.gson.GsonEnum
import com.google.gson.annotations.SerializedName

enum class LivePlayerChatStatus : GsonEnum {
    @SerializedName("not_joined")
    NOT_JOINED,

    @SerializedName("visible")
    VISIBLE,

    @SerializedName("invisible")
    INVISIBLE
}

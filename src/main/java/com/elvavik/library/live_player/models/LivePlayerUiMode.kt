/*
 * Single UI mode, FOREGROUND, which Gson reads from "foreground".
 */
package com.elvavik.library.live_player.models

import com.elvavik.library.core.net.gson.GsonEnum
import com.google.gson.annotations.SerializedName

enum class LivePlayerUiMode : GsonEnum {
    @SerializedName("foreground")
    FOREGROUND
}

/*
 * Player states Gson reads from upper-case names; the annotations fix the JSON names, so renaming
 * a constant doesn't change parsing.
 */
package com.elvavik.library.live_player.models

import com.elvavik.library.core.net.gson.GsonEnum
import com.google.gson.annotations.SerializedName

enum class HealthCheckState : GsonEnum {
    @SerializedName("BUFFERING")
    BUFFERING,

    @SerializedName("ENDED")
    ENDED,

    @SerializedName("IDLE")
    IDLE,

    @SerializedName("PLAYING")
    PLAYING,

    @SerializedName("READY")
    READY
}

/*
 * Lists three playback states, each with its JSON name and text value, and converts free text to a
 * state without throwing.
 */
package com.elvavik.library.core.model

import com.elvavik.library.core.net.gson.GsonEnum
import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class PlaybackStatusType(val value: String) : GsonEnum {
    @SerializedName("INACTIVE")
    INACTIVE("INACTIVE"),

    @SerializedName("LIVE")
    LIVE("LIVE"),

    @SerializedName("ENDED")
    ENDED("ENDED");

    companion object {
        @JvmStatic
        fun valueOfIgnoreCaseOrNull(value: String) : PlaybackStatusType? {
            return try {
                // Locale.US keeps uppercasing the same on every device, so "ended" becomes ENDED;
                // an unknown name throws, which is returned as null.
                valueOf(value.uppercase(Locale.US))
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}

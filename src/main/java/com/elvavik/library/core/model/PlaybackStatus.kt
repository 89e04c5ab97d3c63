/*
 * Holds a status snapshot of a stream, with its live flag, status text, viewer count and two end
 * times kept as strings, read from JSON and passed as a Parcelable. writeToParcel and
 * createFromParcel share one field order, and the creator passes values by position, so the
 * constructor order must match it too.
 */
package com.elvavik.library.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlaybackStatus (
    @SerializedName("streaming_is_live") val streamingIsLive: Boolean = false,
    @SerializedName("playback_status") val playbackStatus: String? = null,
    @SerializedName("viewer_count") val viewerCount: Int = 0,
    @SerializedName("playback_end_datetime") val playbackEndDatetime: String? = null,
    @SerializedName("chat_end_datetime") val chatEndDatetime: String? = null)
    : Parcelable {

    /**
     * Null when the status is missing or names no constant.
     */
    val playbackStatusType: PlaybackStatusType? by lazy {
        resolvePlaybackStatusType(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (streamingIsLive) 1 else 0)
        parcel.writeString(playbackStatus)
        parcel.writeInt(viewerCount)
        parcel.writeString(playbackEndDatetime)
        parcel.writeString(chatEndDatetime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        private fun resolvePlaybackStatusType(playbackStatus: PlaybackStatus): PlaybackStatusType? =
            playbackStatus.playbackStatus?.let { PlaybackStatusType.valueOfIgnoreCaseOrNull(it) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaybackStatus> {
            override fun createFromParcel(parcel: Parcel): PlaybackStatus {
                // Positional arguments: int flag, status, viewer count, then the playback and chat
                // end times, in the same order as writeToParcel.
                return PlaybackStatus(
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PlaybackStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}

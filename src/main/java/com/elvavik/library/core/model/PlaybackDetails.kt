/*
 * Holds playback and chat details parsed from JSON by their serialized names, and carries them
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the same ten fields in the same order, with the boolean stored as an int.
 * playbackStatusType turns the raw status text into an enum on first access.
 */
package com.elvavik.library.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlaybackDetails(
    @SerializedName("streaming_service_type") val streamingServiceType: String? = null,
    @SerializedName("chat_channel_type") val chatChannelType: String? = null,
    @SerializedName("chat_user_id") val chatUserId: String? = null,
    @SerializedName("chat_user_token") val chatUserToken: String? = null,
    @SerializedName("chat_channel_id")val chatChannelId: String? = null,
    @SerializedName("streaming_is_live") val streamingIsLive: Boolean = false,
    @SerializedName("playback_status") val playbackStatus: String? = null,
    @SerializedName("playback_url") val playbackUrl: String? = null,
    @SerializedName("playback_token") val playbackToken: String? = null,
    @SerializedName("subscription_channel") val subscriptionChannel: String? = null
) : Parcelable {

    /**
     * Computed once per instance and left out of parcels and equality because it is not a
     * constructor property; null when playbackStatus is null or names no constant, for example
     * "live" gives LIVE but "paused" gives null.
     */
    val playbackStatusType: PlaybackStatusType? by lazy {
        resolvePlaybackStatusType(this)
    }


    companion object {
        private fun resolvePlaybackStatusType(playbackDetails: PlaybackDetails): PlaybackStatusType? =
            playbackDetails.playbackStatus?.let { PlaybackStatusType.valueOfIgnoreCaseOrNull(it) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaybackDetails> {
            override fun createFromParcel(parcel: Parcel): PlaybackDetails {
                // Reads must follow the order in writeToParcel exactly; since nine of the fields
                // are strings, swapping two reads would put values in the wrong fields without any
                // error.
                return PlaybackDetails(
                    streamingServiceType = parcel.readString(),
                    chatChannelType = parcel.readString(),
                    chatUserId = parcel.readString(),
                    chatUserToken = parcel.readString(),
                    chatChannelId = parcel.readString(),
                    streamingIsLive = parcel.readInt() != 0,
                    playbackStatus = parcel.readString(),
                    playbackUrl = parcel.readString(),
                    playbackToken = parcel.readString(),
                    subscriptionChannel = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PlaybackDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        // Zero because no file descriptors are written to the parcel.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(streamingServiceType)
        dest.writeString(chatChannelType)
        dest.writeString(chatUserId)
        dest.writeString(chatUserToken)
        dest.writeString(chatChannelId)
        // Written as 1 or 0, and the reader treats any non-zero int as true, so the flag returns
        // unchanged.
        dest.writeInt(if (streamingIsLive) 1 else 0)
        dest.writeString(playbackStatus)
        dest.writeString(playbackUrl)
        dest.writeString(playbackToken)
        dest.writeString(subscriptionChannel)
    }

}

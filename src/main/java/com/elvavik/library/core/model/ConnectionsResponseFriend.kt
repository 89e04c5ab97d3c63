/*
 * Holds one friend entry with an optional user, artists block and events block, which Gson fills
 * from JSON, and copies it across a Parcel by hand. Each nullable field is written as an int flag,
 * 0 for null and 1 for present, followed by that object's own parcel data. The Creator reads the
 * same flags in the same order, so both sides must change together.
 */
package com.elvavik.library.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName

class ConnectionsResponseFriend(
    var user: User? = null,
    @SerializedName("artists")
    val artists: ConnectionsResponseArtists? = null,
    @SerializedName("events")
    val events: ConnectionsResponseEvents? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order user, artists, events is the parcel format; createFromParcel reads the blocks
        // in exactly this sequence.
        if (this.user == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.user!!.writeToParcel(dest, flags)
        }
        if (this.artists == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.artists!!.writeToParcel(dest, flags)
        }
        if (this.events == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.events!!.writeToParcel(dest, flags)
        }

    }

    class Creator : Parcelable.Creator<ConnectionsResponseFriend> {
        /**
         * Arguments are evaluated left to right. A 0 flag yields null and consumes nothing more,
         * while a 1 flag passes the parcel to that type's creator.
         */
        override fun createFromParcel(`in`: Parcel): ConnectionsResponseFriend {
            return ConnectionsResponseFriend(
                if (`in`.readInt() == 0) null else User.CREATOR.createFromParcel(`in`),
                if (`in`.readInt() == 0) null else parcelableCreator<ConnectionsResponseArtists>().createFromParcel(
                    `in`
                ),
                if (`in`.readInt() == 0) null else parcelableCreator<ConnectionsResponseEvents>().createFromParcel(
                    `in`
                )
            )
        }

        override fun newArray(size: Int): Array<ConnectionsResponseFriend?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ConnectionsResponseFriend> = Creator()
    }

}

/*
 * Holds one user as read from JSON and from database columns, carries it between Android
 * components as a Parcelable, and supplies its display name, location area and image URL. The
 * image URL is chosen from the Facebook id first, then the media id, then a stored contact URI.
 * The parcel writer and the CREATOR handle the eleven constructor values in the same order, so
 * both must stay in step with the constructor.
 */
package com.elvavik.library.core.model

import android.content.ContentUris
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.ContactsContract
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo
import unnamed.ListItem

data class User(

    @SerializedName("id")
    @ColumnInfo("id")
    var id: Int = 0,

    @SerializedName("first_name")
    @ColumnInfo("first_name")
    var firstName: String? = null,

    @SerializedName("last_name")
    @ColumnInfo("last_name")
    var lastName: String? = null,

    @SerializedName("facebook_uid")
    @ColumnInfo("facebook_uid")
    var facebookId: String? = null,

    @SerializedName("media_id")
    @ColumnInfo("media_id")
    private var mediaId: Int = 0,

    @SerializedName("location")
    @ColumnInfo("location")
    var location: String? = null,

    var friendStatus: Int = 0,

    private var _contactImageUri: String? = null,

    var email: String? = null,

    var phoneNumber: String? = null,

    private var _locationArea: String? = null
) : ApiDatabaseObject(), Parcelable, ListItem, ImageMedia {
    /**
     * Joins both names with a space when both are set, otherwise uses whichever one is set,
     * otherwise an empty string, then trims leading and trailing characters at or below space;
     * firstName " Ann" with no lastName gives "Ann".
     */
    val fullName: String
        get() = if (null != firstName) {
            if (null != lastName)
                "$firstName $lastName"
            else
                firstName
        } else {
            if (null != lastName)
                lastName
            else
                ""
        }!!.trim { it <= ' ' }

    // Lazily derived from the second comma-separated part of the location.
    fun getLocationArea(): String? {
        // The area is cached only once found, so "Oslo, Norway" yields "Norway", while a location
        // without a comma yields null and is parsed again on each call. A cached or parcelled
        // value is kept even if location later changes.
        if (_locationArea == null) {
            location?.let {
                _locationArea = it.split(",").getOrNull(1)?.trim()
            }
        }

        return _locationArea
    }

    override fun getImageId(): Int = mediaId

    fun setImageId(imageId: Int) {
        mediaId = imageId
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getMediaImageUrl(isThumbnail: Boolean): String? {
        // A Facebook id wins even when mediaId is set, and a mediaId of zero or below falls
        // through to the contact URI, which may be null.
        return if (facebookId != null)
            String.format("https://graph.facebook.com/%s/picture?type=large", facebookId)
        else if (mediaId > 0) {
            if (isThumbnail)
                String.format("https://photos.concertapp.example/thumb/%s.jpeg", mediaId)
            else
                String.format("https://photos.concertapp.example/large/%s.jpeg", mediaId)
        } else
            _contactImageUri
    }

    override fun getMediaImageUrl(): String? {
        return getMediaImageUrl(false)
    }

    fun setContactImageUri(id: Long) {
        // Stores the contact's content URI with the id appended, so id 42 gives the contacts
        // content URI ending in /42.
        _contactImageUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id).toString()
    }

    fun setContactImageUri(contactImageUri: String?) {
        _contactImageUri = contactImageUri
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(facebookId)
        dest.writeInt(mediaId)
        dest.writeString(location)
        dest.writeInt(friendStatus)
        dest.writeString(_contactImageUri)
        dest.writeString(email)
        dest.writeString(phoneNumber)
        dest.writeString(_locationArea)
    }

    override fun getType(): Int {
        return 4
    }

    override fun getUri(): Uri {
        return Tables.Users.CONTENT_URI
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(`in`: Parcel): User {
                // Arguments are positional and follow writeToParcel's order, which matches the
                // constructor's parameter order.
                return User(
                    `in`.readInt(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readInt(),
                    `in`.readString(),
                    `in`.readInt(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString()
                )
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }

        fun createEmpty(): User {
            return User()
        }
    }
}

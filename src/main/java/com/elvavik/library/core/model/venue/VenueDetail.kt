/*
 * Holds one venue as Gson builds it from API JSON, as the columns named by its annotations for the
 * venue details table, and as a Parcel. Media links exist in two forms: the parsed list and its
 * JSON string. mediaLinks turns the string into the list on demand, and processContentValues turns
 * the list back into the string. writeToParcel and CREATOR.createFromParcel must handle the fields
 * in the same order, because a Parcel carries no field names.
 */
package com.elvavik.library.core.model.venue

import android.content.ContentValues
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.MediaLink
import com.google.gson.reflect.TypeToken
import unnamed.ColumnInfo
import unnamed.GsonProvider
import com.google.gson.annotations.SerializedName
import unnamed.MediaImageUrls

/**
 * Venue as parsed from the API, stored as a database row and passed between components as a
 * Parcelable. The "links" JSON key fills mMediaLinks, while the "links" column is read through
 * mediaLinksString and written from mMediaLinks when a list is held.
 */
class VenueDetail constructor(
    @SerializedName("id")
    @ColumnInfo("id")
    override val id: Int = 0,

    @SerializedName("media_id")
    @ColumnInfo("media_id")
    override val mediaId: Int = 0,

    @SerializedName("video_media_id")
    @ColumnInfo("video_media_id")
    val videoMediaId: Int = 0,

    @SerializedName("description")
    @ColumnInfo("description")
    val description: String? = null,

    @SerializedName("verified")
    @ColumnInfo("verified")
    val isVerified: Boolean = false,

    @SerializedName("tracker_count")
    @ColumnInfo("tracker_count")
    val trackerCount: Int = 0,

    @SerializedName("name")
    @ColumnInfo("name")
    override val name: String? = null,

    @SerializedName("street_address")
    @ColumnInfo("street_address")
    val streetAddress: String? = null,

    @SerializedName("city")
    @ColumnInfo("city")
    val city: String? = null,

    @SerializedName("region")
    @ColumnInfo("region")
    val region: String? = null,

    @SerializedName("country")
    @ColumnInfo("country")
    val country: String? = null,

    @SerializedName("location")
    @ColumnInfo("location")
    private val mLocation: String? = null,

    @SerializedName("latitude")
    @ColumnInfo("latitude")
    override val latitude: Double = 0.0,

    @SerializedName("longitude")
    @ColumnInfo("longitude")
    override val longitude: Double = 0.0,

    @SerializedName("postal_code")
    @ColumnInfo("postal_code")
    val postalCode: String? = null,

    @SerializedName("phone")
    @ColumnInfo("phone")
    val phoneNumber: String? = null,

    @SerializedName("is_niva")
    @ColumnInfo("is_niva")
    val isNiva: Boolean? = false,

    @SerializedName("is_premium")
    @ColumnInfo("is_premium")
    val isPremium: Boolean? = false,

    @SerializedName("is_managed")
    @ColumnInfo("is_managed")
    val isManaged: Boolean? = false,

    @SerializedName("age_requirement")
    @ColumnInfo("age_requirement")
    val ageRequirement: Int = 0,

    @SerializedName("general_rules")
    @ColumnInfo("general_rules")
    val generalRules: String? = null,

    @SerializedName("parking")
    @ColumnInfo("parking")
    val parking: String? = null,

    @SerializedName("accessibility")
    @ColumnInfo("accessibility")
    val accessibility: String? = null,

    @SerializedName("type")
    @ColumnInfo("type")
    val type: String? = null,

    @SerializedName("capacity")
    @ColumnInfo("capacity")
    val capacity: Int = 0,

    @SerializedName("links")
    @ColumnInfo(skipOnRead = true, skipOnInsert = true)
    var mMediaLinks: List<MediaLink>? = null,

    @ColumnInfo("links")
    var mediaLinksString: String? = null,

    @ColumnInfo("expiration")
    var expiration: Long = 0,

    var events: List<EventStub>? = null,

    var isTracked: Boolean = false
) : ApiDatabaseObject(), VenueInfo, Parcelable {

    // The image id is the venue's media id, not its own id, so image lookups go through mediaId.
    override fun getImageId(): Int = mediaId

    // Without an explicit location, builds "city, region" (or "city, country")
    override val location: String?
        get() = mLocation ?: if (city != null || region != null || country != null) listOfNotNull(city, region ?: country).joinToString(", ") else null

    // Parses the stored links JSON on first access and caches the result in mMediaLinks.
    // mediaLinksString is never rebuilt from the list here; the list is written to the column on
    // insert.
    val mediaLinks: List<MediaLink>?
        get() {
            // TextUtils.isEmpty is true for both null and "", so only a non-empty string is
            // parsed. For example, a row read with a links string and no list is parsed on the
            // first call and served from the cache on later calls. An empty string gives null on
            // every call.
            if (mMediaLinks == null && !TextUtils.isEmpty(mediaLinksString)) {
                // The anonymous TypeToken subclass keeps the generic List<MediaLink> type, so Gson
                // builds MediaLink elements instead of generic maps.
                mMediaLinks = GsonProvider.get().fromJson(mediaLinksString, object : TypeToken<List<MediaLink>>() {}.type)
            }
            return mMediaLinks
        }

    // Every instance reports the same table URI, whatever its id.
    override fun getUri(): Uri = Tables.VenueDetails.CONTENT_URI

    // Each overload passes this venue and its flags unchanged to MediaImageUrls, so URL building
    // lives there.
    override fun getMediaImageUrl() = MediaImageUrls.mediaImageUrl(this)

    override fun getMediaImageUrl(cropped: Boolean) = MediaImageUrls.mediaImageUrl(this, cropped)

    override fun getMediaImageUrl(cropped: Boolean, highDpi: Boolean) = MediaImageUrls.mediaImageUrl(this, cropped, highDpi)

    override fun processContentValues(contentValues: ContentValues) {
        // mMediaLinks is skipped on insert, so the list is written here as its JSON string. An API
        // object holds only the list; one read from the database holds the raw string.
        contentValues.put("links", mMediaLinks?.let { GsonProvider.get().toJson(it) } ?: mediaLinksString)
    }

    // Field order here is the constructor's parameter order, which createFromParcel reads back by
    // position. A new field must be added at the same place in both methods, or every later value
    // is misread.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeInt(this.mediaId)
        dest.writeInt(this.videoMediaId)
        dest.writeString(this.description)
        dest.writeInt(if (this.isVerified) 1 else 0)
        dest.writeInt(this.trackerCount)
        dest.writeString(this.name)
        dest.writeString(this.streetAddress)
        dest.writeString(this.city)
        dest.writeString(this.region)
        dest.writeString(this.country)
        dest.writeString(this.mLocation)
        dest.writeDouble(this.latitude)
        dest.writeDouble(this.longitude)
        dest.writeString(this.postalCode)
        dest.writeString(this.phoneNumber)
        // A nullable Boolean goes in as a presence flag and then a value: null writes 0, false
        // writes 1,0 and true writes 1,1. The reader checks the flag before reading the value.
        if (this.isNiva == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.isNiva == true) 1 else 0)
        }
        if (this.isPremium == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.isPremium == true) 1 else 0)
        }
        if (this.isManaged == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.isManaged == true) 1 else 0)
        }
        dest.writeInt(this.ageRequirement)
        dest.writeString(this.generalRules)
        dest.writeString(this.parking)
        dest.writeString(this.accessibility)
        dest.writeString(this.type)
        dest.writeInt(this.capacity)
        // A null list writes only 0, and an empty list writes 1,0, so the two stay distinct after
        // the round trip. writeParcelable also records each element's class name, which
        // readParcelable needs on the other side.
        if (this.mMediaLinks == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.mMediaLinks!!.size)
            for (element in this.mMediaLinks!!) {
                dest.writeParcelable(element, flags)
            }
        }
        // Both the list and the raw string are sent, so a copy of a database-read venue keeps its
        // unparsed string and can still parse it lazily.
        dest.writeString(this.mediaLinksString)
        dest.writeLong(this.expiration)
        // Events are written through their own writeToParcel without a class name, so the reader
        // must use EventStub.CREATOR rather than readParcelable.
        if (this.events == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.events!!.size)
            for (element in this.events!!) {
                element.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (this.isTracked) 1 else 0)
    }

    // No file descriptors are written, so there are no special contents to report.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VenueDetail> = object : Parcelable.Creator<VenueDetail> {
            override fun createFromParcel(parcel: Parcel): VenueDetail {
                // Arguments are positional and each read uses up parcel data, so their order must
                // match writeToParcel exactly.
                return VenueDetail(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        mutableListOf<MediaLink>().apply {
                            val size = parcel.readInt()
                            repeat(size) {
                                // Each element's class is resolved with the loader that loaded
                                // VenueDetail. A null element throws NullPointerException here.
                                add(parcel.readParcelable(VenueDetail::class.java.classLoader)!!)
                            }
                        }
                    },
                    parcel.readString(),
                    parcel.readLong(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        mutableListOf<EventStub>().apply {
                            val size = parcel.readInt()
                            repeat(size) {
                                // The creator is called directly because the writer put no class
                                // name before each event.
                                add(EventStub.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt() != 0
                )
            }

            // Returns an array of the requested size in which every slot is null.
            override fun newArray(size: Int): Array<VenueDetail?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * All constructor defaults apply: ids and counts are 0, strings and lists are null, and
         * the three nullable flags are false rather than null.
         */
        fun createEmpty(): VenueDetail {
            return VenueDetail()
        }
    }
}

/*
 * Holds a venue's full record, which is read from JSON through Gson, stored in a database table
 * through the column annotations, and passed between Android components as a Parcelable. Media
 * links arrive as a parsed list but are stored as a JSON string in the "links" column.
 * processContentValues writes that column, and the mediaLinks getter parses it back lazily and
 * caches the result. writeToParcel and CREATOR must read and write the fields in exactly the same
 * order, including the 0/1 presence flag and count in front of each list. When no explicit
 * location is held, location is built from city, region and country.
 */
package com.elvavik.library.core.model

import android.content.ContentValues
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import com.google.gson.reflect.TypeToken
import com.google.gson.annotations.SerializedName
import unnamed.GsonProvider
import unnamed.ColumnInfo as DbColumn

class VenueDetail(
    @field:SerializedName("id") @DbColumn("id")
    override val id: Int = 0,
    @field:SerializedName("media_id") @DbColumn("media_id")
    override val mediaId: Int = 0,
    @field:SerializedName("video_media_id") @DbColumn("video_media_id")
    val videoMediaId: Int = 0,
    @field:SerializedName("description") @DbColumn("description")
    val description: String? = null,
    @field:SerializedName("verified") @DbColumn("verified")
    val isVerified: Boolean = false,
    @field:SerializedName("tracker_count") @DbColumn("tracker_count")
    val trackerCount: Int = 0,
    @field:SerializedName("name") @DbColumn("name")
    override val name: String? = null,
    @field:SerializedName("street_address") @DbColumn("street_address")
    val streetAddress: String? = null,
    @field:SerializedName("city") @DbColumn("city")
    val city: String? = null,
    @field:SerializedName("region") @DbColumn("region")
    val region: String? = null,
    @field:SerializedName("country") @DbColumn("country")
    val country: String? = null,
    @field:SerializedName("location") @DbColumn("location")
    private val mLocation: String? = null,
    @field:SerializedName("latitude") @DbColumn("latitude")
    override val latitude: Double = 0.toDouble(),
    @field:SerializedName("longitude") @DbColumn("longitude")
    override val longitude: Double = 0.toDouble(),
    @field:SerializedName("postal_code") @DbColumn("postal_code")
    val postalCode: String? = null,
    @field:SerializedName("phone") @DbColumn("phone")
    val phoneNumber: String? = null,
    @field:SerializedName("age_requirement") @DbColumn("age_requirement")
    val ageRequirement: Int = 0,
    @field:SerializedName("general_rules") @DbColumn("general_rules")
    val generalRules: String? = null,
    @field:SerializedName("parking") @DbColumn("parking")
    val parking: String? = null,
    @field:SerializedName("accessibility") @DbColumn("accessibility")
    val accessibility: String? = null,
    @field:SerializedName("type") @DbColumn("type")
    val type: String? = null,
    @field:SerializedName("capacity") @DbColumn("capacity")
    val capacity: Int = 0,
    @field:SerializedName("links") @DbColumn(skipOnInsert = true, skipOnRead = true)
    var mMediaLinks: List<MediaLink>? = null,
    @DbColumn("links")
    var mediaLinksString: String? = null,
    @DbColumn("expiration")
    var expiration: Long = 0,
    var events: List<EventStub>? = null
) : ApiDatabaseObject(), VenueInfo, Parcelable {

    // Returns the stored location when present; otherwise joins city with region, using country
    // only when region is null, so country is dropped whenever region is set. For example, city
    // "Oslo", region null and country "Norway" give "Oslo, Norway"; city null, region null and
    // country "Norway" give "Norway"; all three null give null.
    override val location: String?
        get() = mLocation
            ?: if (city != null || region != null || country != null) listOfNotNull(city, region ?: country).joinToString(", ") else null

    // The image for the venue is taken from mediaId; videoMediaId plays no part here.
    override fun getImageId(): Int = mediaId

    // Rows of this type are addressed through the VenueDetails content URI.
    override fun getUri(): Uri = Tables.VenueDetails.CONTENT_URI

    // Sets the "links" entry to the serialized list, or else to the held string; when both are
    // null, a null value is put for that column.
    override fun processContentValues(generatedContentValues: ContentValues) {
        // Writes the list (or, with none held, the raw JSON string) into the "links" column,
        // because the parsed list is skipped on both insert and read.
        generatedContentValues.put("links", mMediaLinks?.let { GsonProvider.get().toJson(it) } ?: mediaLinksString)
    }

    // Links are stored as raw JSON and parsed on first access
    val mediaLinks: List<MediaLink>?
        get() {
            // Parses only when no list is held and the string is non-empty; TextUtils.isEmpty
            // treats null and "" alike, so either leaves the result null. After one successful
            // parse the list is cached in mMediaLinks, and later calls skip the parse.
            if (mMediaLinks == null && !TextUtils.isEmpty(mediaLinksString)){
                // The anonymous TypeToken subclass keeps the generic List<MediaLink> type at
                // runtime, so Gson builds MediaLink elements instead of plain maps.
                mMediaLinks = GsonProvider.get().fromJson(mediaLinksString, object :
                    TypeToken<List<MediaLink>>() {
                }.type)
            }
            // Still null when there was neither a list nor a non-empty string.
            return mMediaLinks
        }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VenueDetail> = object : Parcelable.Creator<VenueDetail> {
            override fun createFromParcel(source: Parcel): VenueDetail {
                // Arguments are read in the same order writeToParcel writes them; changing one
                // side without the other makes every later field read shifted data.
                return VenueDetail(
                    id = source.readInt(),
                    mediaId = source.readInt(),
                    videoMediaId = source.readInt(),
                    description = source.readString(),
                    isVerified = source.readInt() != 0,
                    trackerCount = source.readInt(),
                    name = source.readString(),
                    streetAddress = source.readString(),
                    city = source.readString(),
                    region = source.readString(),
                    country = source.readString(),
                    mLocation = source.readString(),
                    latitude = source.readDouble(),
                    longitude = source.readDouble(),
                    postalCode = source.readString(),
                    phoneNumber = source.readString(),
                    ageRequirement = source.readInt(),
                    generalRules = source.readString(),
                    parking = source.readString(),
                    accessibility = source.readString(),
                    type = source.readString(),
                    capacity = source.readInt(),
                    mMediaLinks = if (source.readInt() == 0) {
                        // A 0 flag means the list was null when written; any other value is
                        // followed by a count and then that many parcelables.
                        null
                    } else {
                        val count = source.readInt()
                        ArrayList<MediaLink>(count).apply {
                            repeat(count) {
                                // readParcelable is given this class's loader so it can resolve
                                // the MediaLink class named in the parcel.
                                add(source.readParcelable(VenueDetail::class.java.classLoader))
                            }
                        }
                    },
                    mediaLinksString = source.readString(),
                    expiration = source.readLong(),
                    events = if (source.readInt() == 0) {
                        null
                    } else {
                        // Events were written by EventStub.writeToParcel without a class header,
                        // so they are read back directly through EventStub.CREATOR rather than
                        // readParcelable.
                        val count = source.readInt()
                        ArrayList<EventStub>(count).apply {
                            repeat(count) {
                                add(EventStub.CREATOR.createFromParcel(source))
                            }
                        }
                    }
                )
            }

            // Supplies a null-filled array of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<VenueDetail?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Every field is left at its default: zeros, false and nulls.
         */
        fun createEmpty(): VenueDetail {
            return VenueDetail()
        }
    }

    // Field order here is the contract that CREATOR.createFromParcel depends on.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeInt(this.mediaId)
        dest.writeInt(this.videoMediaId)
        dest.writeString(this.description)
        // The Boolean travels as an int, and the reader treats any non-zero value as true.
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
        dest.writeInt(this.ageRequirement)
        dest.writeString(this.generalRules)
        dest.writeString(this.parking)
        dest.writeString(this.accessibility)
        dest.writeString(this.type)
        dest.writeInt(this.capacity)
        // Layout is a presence flag, then a size, then the elements; for example, two links write
        // 1, then 2, then two parcelables, while a null list writes only 0.
        if (this.mMediaLinks == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.mMediaLinks!!.size)
            for (link in this.mMediaLinks!!) {
                // writeParcelable records each link's class name along with its data, which is why
                // the reader uses readParcelable.
                dest.writeParcelable(link, flags)
            }
        }
        // Both the parsed list and the raw string are written, so a parceled copy keeps whichever
        // form it had.
        dest.writeString(this.mediaLinksString)
        dest.writeLong(this.expiration)
        // Uses the same flag-then-count layout as the links, but each event writes only its own
        // fields.
        if (this.events == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.events!!.size)
            for (event in this.events!!) {
                event.writeToParcel(dest, flags)
            }
        }
    }

    // 0 means the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }
}

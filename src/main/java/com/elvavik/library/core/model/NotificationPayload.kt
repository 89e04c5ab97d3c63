/*
 * Holds the data of one push notification, with JSON keys mapped to fields by Gson's
 * SerializedName annotations. A payload can carry linked artist, event, venue, festival, user,
 * ticket, post and search data, each of which may be absent. getContentValuesMap turns the linked
 * entities that have a nonzero id into rows for their content provider tables. imageUrl and
 * buildBigImage pick a picture from whichever sources are present. writeToParcel and
 * Creator.createFromParcel pass the payload between components through a Parcel, so both must
 * write and read the fields in exactly the same order.
 */
package com.elvavik.library.core.model

import android.content.ContentValues
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.ApiDatabaseObjectCollection
import com.elvavik.library.core.database.DatabaseIO
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchSection
import com.elvavik.library.core.screen.search.model.Tile
import unnamed.ActivityFeedSource
import com.google.gson.annotations.SerializedName

/**
 * Zero ids and null references stand for fields the JSON left out. sentTime is a plain constructor
 * parameter, not a property, so init copies it into the mutable field below.
 */
class NotificationPayload(@SerializedName("title") val title: String? = null,
                          @SerializedName("content") val content: String? = null,
                          @SerializedName("message_id") val messageId: Long = 0,
                          @SerializedName("push_id") val promoterPushId: Long = 0,
                          @SerializedName("silent") val isSilent: Boolean = false,
                          @SerializedName("media_id") private val mediaId: Int = 0,
                          @SerializedName("image_url") private val _imageUrl: String? = null,
                          @SerializedName("view") val view: String? = null,
                          @SerializedName("action") val action: String? = null,
                          @SerializedName("auth_key") val authKey: String? = null,
                          @SerializedName("action_subtype") val actionSubtype: String? = null,
                          @SerializedName("artist") override val artistStub: ArtistStub? = null,
                          @SerializedName("event") override val eventStub: EventStub? = null,
                          @SerializedName("venue") override val venueStub: VenueStub? = null,
                          @SerializedName("festival") override val festivalStub: FestivalStub? = null,
                          @SerializedName("post") override val post: Post? = null,
                          @SerializedName("ticket") override val ticket: Ticket? = null,
                          @SerializedName("trigger") override val trigger: String? = null,
                          @SerializedName("user") override val user: User? = null,
                          @SerializedName("query") override val searchQuery: SearchQuery? = null,
                          @SerializedName("sections") override val searchSections: List<SearchSection>? = null,
                          @SerializedName("sponsor") override val searchSponsor: Tile.Sponsor? = null,
                          @SerializedName("activity_id") override val activityFeedItemId: Int = 0,
                          @SerializedName("jump_page_url") val jumpPageUrl: String? = null,
                          @SerializedName("url") val promotionUrl: String? = null,
                          @SerializedName("order_id") val promoterOrderId: Long = 0,
                          @SerializedName("came_from") private val _cameFromCode: Int = 0,
                          @SerializedName("campaign_name") override val campaignName: String? = null,
                          @SerializedName("target") val target: String? = null,
                          sentTime: Long) : ApiDatabaseObjectCollection(), Parcelable, ActivityFeedSource {

    // This is the only field without a SerializedName annotation. Its initializer runs before the
    // init block, so the value passed to the constructor replaces this 0.
    var sentTime: Long = 0

    // Builds a map from table URI to a list holding one row for each linked entity that is
    // present. An entity is included only if it is non-null and its id is nonzero. For example, an
    // artist with id 7 and an event with id 0 give a single entry under the ArtistStubs URI. If
    // nothing qualifies, the map is empty. Post and search data are never written here.
    override fun getContentValuesMap(): HashMap<Uri, ArrayList<ContentValues>> {
        val contentValuesMap = HashMap<Uri, ArrayList<ContentValues>>()

        // Each branch assigns a fresh list, so no two map entries share a list.
        var contentValues: ArrayList<ContentValues>

        // An id of 0 counts as unset, because the stub then has no usable key.
        if (artistStub != null && artistStub!!.id != 0) {
            contentValues = ArrayList()
            contentValues.add(DatabaseIO.databaseObjectToContentValues(artistStub!!))
            contentValuesMap[Tables.ArtistStubs.CONTENT_URI] = contentValues
        }

        if (eventStub != null && eventStub!!.id != 0) {
            contentValues = ArrayList()
            contentValues.add(DatabaseIO.databaseObjectToContentValues(eventStub!!))
            contentValuesMap[Tables.EventStubs.CONTENT_URI] = contentValues
        }

        if (venueStub != null && venueStub!!.id != 0) {
            contentValues = ArrayList()
            contentValues.add(DatabaseIO.databaseObjectToContentValues(venueStub!!))
            contentValuesMap[Tables.VenueStubs.CONTENT_URI] = contentValues
        }

        if (festivalStub != null && festivalStub!!.id != 0) {
            contentValues = ArrayList()
            // Unlike the other entities, the festival stub is first converted with
            // FestivalStubDbo.fromFestivalStub before it becomes ContentValues.
            contentValues.add(DatabaseIO.databaseObjectToContentValues(FestivalStubDbo.fromFestivalStub(festivalStub!!)))
            contentValuesMap[Tables.FestivalStubs.CONTENT_URI] = contentValues
        }

        if (user != null && user!!.id != 0) {
            contentValues = ArrayList()
            contentValues.add(DatabaseIO.databaseObjectToContentValues(user!!))
            contentValuesMap[Tables.Users.CONTENT_URI] = contentValues
        }

        if (ticket != null && ticket!!.id != 0) {
            contentValues = ArrayList()
            contentValues.add(DatabaseIO.databaseObjectToContentValues(ticket!!))
            contentValuesMap[Tables.Tickets.CONTENT_URI] = contentValues
        }

        return contentValuesMap
    }

    // The payload itself maps to no URI; its rows come only from getContentValuesMap.
    override fun getUri(): Uri? = null

    // Checks the sources in a fixed order: a positive mediaId, then the explicit image_url, then
    // the first non-null entity among event, artist, festival, venue and user. For example, with
    // mediaId 42 and image_url also set, the URL built from 42 wins. This order is not the order
    // getContentValuesMap uses.
    val imageUrl: String?
        get() {
            if (mediaId > 0) {
                // The %s placeholder receives the Int mediaId through its string form.
                return String.format("https://photos.example/thumb/%s.jpeg", mediaId)
            } else if (_imageUrl != null) {
                return _imageUrl
            } else if (eventStub != null) {
                return eventStub!!.getMediaImageUrl(true)
            } else if (artistStub != null) {
                return artistStub!!.getMediaImageUrl(true)
            } else if (festivalStub != null) {
                return festivalStub!!.getMediaImageUrl(true)
            } else if (venueStub != null) {
                return venueStub!!.getMediaImageUrl(true)
            } else if (user != null) {
                return user!!.getMediaImageUrl(true)
            }
            return null
        }

    // A raw code of 0 means the key was missing, so callers get null rather than 0.
    val cameFromCode: Int?
        get() = if (_cameFromCode == 0) {
            null
        } else _cameFromCode


    // The activity feed takes its verb from the notification's action field.
    override val fieldThatMightBeActivityFeedVerb: String?
        get() = action

    fun buildTitle(): String? {
        return title
    }

    fun buildMessage(): String? {
        return content
    }

    // Unlike imageUrl, this ignores mediaId and the entity stubs. It uses the explicit image_url
    // first, then the post's image with the flag false, and returns null if neither is present.
    fun buildBigImage(): String? {
        if (_imageUrl != null) {
            return _imageUrl
        } else {
            if (post != null) {
                return post!!.getMediaImageUrl(false)
            }
        }
        return null
    }

    init {
        this.sentTime = sentTime
    }

    // Returns 0 because the payload writes no file descriptors into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // The field order here is the wire format. Creator.createFromParcel reads in this exact
    // sequence, so adding, removing or reordering a write without the matching read shifts every
    // later field. The boolean is stored as 1 or 0.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
        dest.writeLong(messageId)
        dest.writeLong(promoterPushId)
        dest.writeInt(if (isSilent) 1 else 0)
        dest.writeInt(mediaId)
        dest.writeString(_imageUrl)
        dest.writeString(view)
        dest.writeString(action)
        dest.writeString(authKey)
        dest.writeString(actionSubtype)

        // Each nullable nested object is written as a presence int (0 for absent, 1 for present),
        // followed by the object's own writeToParcel only when it is present.
        if (artistStub == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            artistStub!!.writeToParcel(dest, flags)
        }

        if (eventStub == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            eventStub!!.writeToParcel(dest, flags)
        }

        if (venueStub == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            venueStub!!.writeToParcel(dest, flags)
        }

        if (festivalStub == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            festivalStub!!.writeToParcel(dest, flags)
        }

        // writeParcelable records the class name and handles null by itself, so no presence flag
        // is needed here. The reader passes a class loader to resolve that class.
        dest.writeParcelable(post, flags)

        if (ticket == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ticket!!.writeToParcel(dest, flags)
        }

        dest.writeString(trigger)

        if (user == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            user!!.writeToParcel(dest, flags)
        }

        dest.writeParcelable(searchQuery, flags)

        // Writes a presence flag, then the count, then each section. For example, two sections
        // give 1, 2, section 0, section 1. An empty list writes 1 and 0, and it comes back as an
        // empty list rather than null.
        if (searchSections == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)

            val sectionCount = searchSections!!.size
            dest.writeInt(sectionCount)

            for (i in 0..sectionCount - 1) {
                dest.writeParcelable(searchSections!![i], flags)
            }
        }

        if (searchSponsor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            searchSponsor!!.writeToParcel(dest, flags)
        }

        dest.writeInt(activityFeedItemId)
        dest.writeString(jumpPageUrl)
        dest.writeString(promotionUrl)
        dest.writeLong(promoterOrderId)
        // The raw code is written, so 0 survives the round trip and cameFromCode is null again
        // afterwards.
        dest.writeInt(_cameFromCode)
        dest.writeString(campaignName)
        dest.writeString(target)
        // sentTime is written last and read last.
        dest.writeLong(sentTime)
    }

    companion object {

        /**
         * Android finds the creator through a static field named CREATOR, and JvmField exposes the
         * companion property as that field.
         */
        @JvmField val CREATOR: Parcelable.Creator<NotificationPayload> = Creator()
    }

    // Rebuilds a payload by reading the values in the order writeToParcel wrote them.
    class Creator : Parcelable.Creator<NotificationPayload> {
        override fun createFromParcel(source: Parcel): NotificationPayload {
            val title = source.readString()
            val content = source.readString()
            val messageId = source.readLong()
            val promoterPushId = source.readLong()
            val isSilent = source.readInt() != 0
            val mediaId = source.readInt()
            val imageUrl = source.readString()
            val view = source.readString()
            val action = source.readString()
            val authKey = source.readString()
            val actionSubtype = source.readString()

            var artistNotificationModel: ArtistStub? = null

            // A nonzero presence int means the stub's own fields follow and must be consumed here.
            if (source.readInt() != 0) {
                artistNotificationModel = ArtistStub.CREATOR.createFromParcel(source)
            }

            var eventNotificationModel: EventStub? = null

            if (source.readInt() != 0) {
                eventNotificationModel = EventStub.CREATOR.createFromParcel(source)
            }

            var venueNotificationModel: VenueStub? = null

            if (source.readInt() != 0) {
                venueNotificationModel = VenueStub.CREATOR.createFromParcel(source)
            }

            var festivalNotificationModel: FestivalStub? = null

            if (source.readInt() != 0) {
                festivalNotificationModel = FestivalStub.CREATOR.createFromParcel(source)
            }

            // Returns null when writeToParcel wrote a null post.
            val post: Post? = source.readParcelable(NotificationPayload::class.java.classLoader)

            var ticket: Ticket? = null

            if (source.readInt() != 0) {
                ticket = Ticket.CREATOR.createFromParcel(source)
            }

            val trigger = source.readString()

            var user: User? = null

            if (source.readInt() != 0) {
                user = User.CREATOR.createFromParcel(source)
            }

            val searchQuery = source.readParcelable<SearchQuery>(NotificationPayload::class.java.classLoader)

            var searchSections: ArrayList<SearchSection>? = null

            // The count sizes the list up front. The list's element type is non-null, so the !!
            // matches what the writer produced.
            if (source.readInt() != 0) {
                val sectionCount = source.readInt()
                searchSections = ArrayList<SearchSection>(sectionCount)

                for (i in 0..sectionCount - 1) {
                    searchSections.add(source.readParcelable<SearchSection>(NotificationPayload::class.java.classLoader)!!)
                }
            }

            var searchSponsor: Tile.Sponsor? = null

            if (source.readInt() != 0) {
                searchSponsor = Tile.Sponsor.CREATOR.createFromParcel(source)
            }

            val activityFeedItemId = source.readInt()
            val jumpPageUrl = source.readString()
            val promotionUrl = source.readString()
            val promoterOrderId = source.readLong()
            val cameFromCode = source.readInt()
            val campaignName = source.readString()
            val target = source.readString()
            // After this read the parcel's position sits just past this payload's last field.
            val sentTime = source.readLong()

            // The arguments are positional and must follow the constructor's parameter order. The
            // raw cameFromCode goes into the private _cameFromCode field.
            return NotificationPayload(title,
                    content,
                    messageId,
                    promoterPushId,
                    isSilent,
                    mediaId,
                    imageUrl,
                    view,
                    action,
                    authKey,
                    actionSubtype,
                    artistNotificationModel,
                    eventNotificationModel,
                    venueNotificationModel,
                    festivalNotificationModel,
                    post,
                    ticket,
                    trigger,
                    user,
                    searchQuery,
                    searchSections,
                    searchSponsor,
                    activityFeedItemId,
                    jumpPageUrl,
                    promotionUrl,
                    promoterOrderId,
                    cameFromCode,
                    campaignName,
                    target,
                    sentTime)
        }

        /**
         * Gives back an array of nulls that the Parcel machinery fills in.
         */
        override fun newArray(size: Int): Array<NotificationPayload?> {
            return arrayOfNulls(size)
        }
    }

}

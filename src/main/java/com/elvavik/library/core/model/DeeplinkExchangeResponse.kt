/*
 * Carries the result of exchanging a deeplink: a view or action string plus whichever artist,
 * event, venue, festival, user, ticket, search, media or post objects the JSON held. It also
 * serves as a database object collection and as an activity feed source. For the feed, activity_id
 * is the item id and the view string is the verb. writeToParcel and Creator.createFromParcel move
 * every field through a Parcel in one fixed positional order, so the two methods must change
 * together.
 */
package com.elvavik.library.core.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.ApiDatabaseObjectCollection
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchSection
import com.elvavik.library.core.screen.search.model.Tile
import unnamed.ActivityFeedSource
import unnamed.TimeConstants
import com.google.gson.annotations.SerializedName

class DeeplinkExchangeResponse(
	@SerializedName("view")
	val viewOrAction: String? = null,
	@SerializedName("artist")
	override val artistStub: ArtistStub? = null,
	@SerializedName("event")
	override val eventStub: EventStub? = null,
	@SerializedName("venue")
	override val venueStub: VenueStub? = null,
	@SerializedName("festival")
	override val festivalStub: FestivalStub? = null,
	@SerializedName("user")
	override val user: User? = null,
	@SerializedName("ticket")
	override val ticket: Ticket? = null,
	@SerializedName("query")
	override val searchQuery: SearchQuery? = null,
	@SerializedName("sections")
	override val searchSections: List<SearchSection>? = null,
	@SerializedName("sponsor")
	override val searchSponsor: Tile.Sponsor? = null,
	@SerializedName("trigger")
	override val trigger: String? = null,
	@SerializedName("jump_page_url")
	val jumpPageUrl: String? = null,
	@SerializedName("auth_key")
	val authKey: String? = null,
	@SerializedName("media")
	val media: Media? = null,
	@SerializedName("activity_id")
	val activityId: Int = 0,
	@SerializedName("post")
	override val post: Post? = null,
	@SerializedName("came_from")
	val cameFrom : Int = 0,
	@SerializedName("campaign_name")
	override val campaignName: String? = null
) : ApiDatabaseObjectCollection(), Parcelable,
	ActivityFeedSource {

	/**
	 * Extends the parent's notified URIs in place with TimeConstants.NOTIFIED_URI and returns the
	 * same list.
	 */
	override fun getNotifiedUris(): ArrayList<Uri>? {
		val uris = super.getNotifiedUris()
		uris.add(TimeConstants.NOTIFIED_URI)
		return uris
	}

	/**
	 * This defaults to 0 when the JSON has no activity_id, so the feed then sees item id 0.
	 */
	override val activityFeedItemId: Int
		get() = activityId

	/**
	 * The same view-or-action string that drives navigation is offered to the feed as its verb.
	 */
	override val fieldThatMightBeActivityFeedVerb: String?
		get() = viewOrAction

	/**
	 * There is no URI of its own, so callers always get null here.
	 */
	override fun getUri(): Uri? = null

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Fields go out in constructor order, because the Creator reads them back by position.
	 * Nullable stubs use a 0/1 flag and then their own data. searchQuery, media and post go
	 * through writeParcelable, which records the class with the value, so they need no separate
	 * flag.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(this.viewOrAction)
		if (this.artistStub == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			this.artistStub!!.writeToParcel(dest, flags)
		}
		if (this.eventStub == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			this.eventStub!!.writeToParcel(dest, flags)
		}
		if (this.venueStub == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			this.venueStub!!.writeToParcel(dest, flags)
		}
		if (this.festivalStub == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			this.festivalStub!!.writeToParcel(dest, flags)
		}
		if (this.user == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			this.user!!.writeToParcel(dest, flags)
		}
		if (this.ticket == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			this.ticket!!.writeToParcel(dest, flags)
		}
		dest.writeParcelable(this.searchQuery, flags)
		// Sections are written as a flag, then a count, then one writeParcelable per entry; two
		// sections give 1, 2, section, section.
		if (this.searchSections == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(this.searchSections!!.size)
			for (searchSection in this.searchSections!!) {
				dest.writeParcelable(searchSection, flags)
			}
		}
		if (this.searchSponsor == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			this.searchSponsor!!.writeToParcel(dest, flags)
		}
		dest.writeString(this.trigger)
		dest.writeString(this.jumpPageUrl)
		dest.writeString(this.authKey)
		dest.writeParcelable(this.media, flags)
		dest.writeInt(this.activityId)
		dest.writeParcelable(this.post, flags)
		// activityId and cameFrom are plain ints, so they round-trip as 0 rather than null when
		// absent.
		dest.writeInt(this.cameFrom)
		dest.writeString(this.campaignName)
	}

	class Creator : Parcelable.Creator<DeeplinkExchangeResponse> {
		@Suppress("UNCHECKED_CAST")
		override fun createFromParcel(`in`: Parcel): DeeplinkExchangeResponse {
			// Constructor arguments are evaluated left to right, which matches the write order.
			// Reordering either side alone shifts every later read.
			return DeeplinkExchangeResponse(
				`in`.readString(),
				if (`in`.readInt() == 0) null else ArtistStub.CREATOR.createFromParcel(`in`),
				if (`in`.readInt() == 0) null else EventStub.CREATOR.createFromParcel(`in`),
				if (`in`.readInt() == 0) null else VenueStub.CREATOR.createFromParcel(`in`),
				if (`in`.readInt() == 0) null else FestivalStub.CREATOR.createFromParcel(`in`),
				if (`in`.readInt() == 0) null else User.CREATOR.createFromParcel(`in`),
				if (`in`.readInt() == 0) null else Ticket.CREATOR.createFromParcel(`in`),
				`in`.readParcelable<SearchQuery>(DeeplinkExchangeResponse::class.java.classLoader),
				if (`in`.readInt() == 0) null else {
					// Reads the count n and then n entries. readParcelable can yield null per
					// entry, so the list is built as nullable and cast unchecked to
					// List<SearchSection>.
					val n = `in`.readInt()
					val searchSections = ArrayList<SearchSection?>(n)
					var i = 0
					while (i != n) {
						searchSections.add(`in`.readParcelable<SearchSection>(DeeplinkExchangeResponse::class.java.classLoader))
						i++
					}
					searchSections as List<SearchSection>
				},
				if (`in`.readInt() == 0) null else Tile.Sponsor.CREATOR.createFromParcel(`in`),
				`in`.readString(),
				`in`.readString(),
				`in`.readString(),
				`in`.readParcelable(DeeplinkExchangeResponse::class.java.classLoader),
				`in`.readInt(),
				`in`.readParcelable(DeeplinkExchangeResponse::class.java.classLoader),
				`in`.readInt(),
				`in`.readString())
		}

		override fun newArray(size: Int): Array<DeeplinkExchangeResponse?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DeeplinkExchangeResponse> = Creator()
	}
}

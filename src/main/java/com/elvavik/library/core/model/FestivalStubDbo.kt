/*
 * Maps a festival stub row to and from database columns through ColumnInfo field annotations, and
 * converts between that row form and the FestivalStub model. createEmpty builds a blank instance
 * through the private no-argument constructor, and getUri points persistence at the festival stubs
 * table. fromFestivalStub and toFestivalStub copy every field across, and fromFestivalStub also
 * lets the caller replace the expiry.
 */
package com.elvavik.library.core.model

import android.net.Uri
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import unnamed.ColumnInfo

data class FestivalStubDbo(
	@field:ColumnInfo("id")
	val id: Int,
	@field:ColumnInfo("festival_parent_id")
	val festivalParentId: Int,
	@field:ColumnInfo("tag")
	val tag: String?,
	@field:ColumnInfo("name")
	val name: String?,
	@field:ColumnInfo("location")
	val location: String?,
	@field:ColumnInfo("latitude")
	val latitude: Double,
	@field:ColumnInfo("longitude")
	val longitude: Double,
	@field:ColumnInfo("media_id")
	val mediaId: Int,
	@field:ColumnInfo("banner_media_id")
	private val _bannerMediaId: Int,
	@field:ColumnInfo("starts_at")
	val startsAt: String?,
	@field:ColumnInfo("ends_at")
	val endsAt: String?,
	@field:ColumnInfo("timezone")
	val timezone: String?,
	@field:ColumnInfo("datetime_display_rule")
	val datetimeDisplayRule: String?,
	@field:ColumnInfo("streaming_festival")
	val isStreamingFestival: Boolean,
	@field:ColumnInfo("is_premium")
	val isPremium: Boolean?,
	@field:ColumnInfo(value = "streaming_url", ignoreNullOrZeroOnInsert = true)
	val streamingUrl: String?,
	@field:ColumnInfo("follower_count")
	val followerCount: Long,
	@field:ColumnInfo(value = "primary_event_id", ignoreNullOrZeroOnInsert = true)
	val primaryEventId: Int?,
	@field:ColumnInfo(skipOnInsert = true, skipOnRead = true)
	val featuredArtists: String?,
	@field:ColumnInfo(skipOnInsert = true, skipOnRead = true)
	val basedOn: String?,
	@field:ColumnInfo(value = "expiration", ignoreNullOrZeroOnInsert = true)
	var expiresAt: Long
) : ApiDatabaseObject() {

	/**
	 * Supplies the blank values that createEmpty returns: zero ids, coordinates, counts and
	 * expiry, null text fields, and false for both the streaming and premium flags, so isPremium
	 * starts as false rather than null.
	 */
	private constructor() : this(
		0,
		0,
		null,
		null,
		null,
		0.0,
		0.0,
		0,
		0,
		null,
		null,
		null,
		null,
		false,
		false,
		null,
		0L,
		0,
		null,
		null,
		0L
	)

	override fun getUri(): Uri {
		return Tables.FestivalStubs.CONTENT_URI
	}

	/**
	 * Copies each stored field into a FestivalStub, including the private banner media id and the
	 * current expiresAt, which is mutable and may have changed since construction.
	 */
	fun toFestivalStub(): FestivalStub {
		return FestivalStub(
			id,
			festivalParentId,
			tag,
			name,
			location,
			latitude,
			longitude,
			mediaId,
			_bannerMediaId,
			startsAt,
			endsAt,
			timezone,
			datetimeDisplayRule,
			isStreamingFestival,
			streamingUrl,
			followerCount,
			primaryEventId,
			featuredArtists,
			basedOn,
			isPremium,
			expiresAt
		)
	}

	companion object {
		@JvmStatic
		fun createEmpty(): FestivalStubDbo {
			return FestivalStubDbo()
		}

		/**
		 * Builds the row form from a model; expiresAt defaults to the model's own expiry, so
		 * callers pass a value only when the stored copy needs a different one.
		 */
		fun fromFestivalStub(festival: FestivalStub, expiresAt: Long = festival.expiresAt): FestivalStubDbo {
			return FestivalStubDbo(
				festival.id,
				festival.festivalParentId,
				festival.tag,
				festival.name,
				festival.location,
				festival.latitude,
				festival.longitude,
				festival.mediaId,
				festival._bannerMediaId,
				festival.startsAt,
				festival.endsAt,
				festival.timezone,
				festival.datetimeDisplayRule,
				festival.isStreamingFestival,
				festival.isPremium,
				festival.streamingUrl,
				festival.followerCount,
				festival.primaryEventId,
				festival.featuredArtists,
				festival.basedOn,
				expiresAt
			)
		}
	}
}

/*
 * Holds the page-jump payload, whose field names match JSON keys through Gson annotations. It
 * carries optional event, artist, venue, festival, ticket and search data plus tracking strings,
 * and every field is null by default. It implements ActivityFeedSource, so code that takes feed
 * sources can also take a payload, and the interface members with no JSON key return fixed values.
 */
package com.elvavik.library.core.model

import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchSection
import com.elvavik.library.core.screen.search.model.Tile
import com.google.gson.annotations.SerializedName
import unnamed.ActivityFeedSource

data class JumpPagePayload(

    @SerializedName("event")
    override val eventStub: EventStub? = null,

    @SerializedName("artist")
    override val artistStub: ArtistStub? = null,

    @SerializedName("venue")
    override val venueStub: VenueStub? = null,

    @SerializedName("festival")
    override val festivalStub: FestivalStub? = null,

    @SerializedName("ticket")
    override val ticket: Ticket? = null,

    @SerializedName("query")
    override val searchQuery: SearchQuery? = null,

    @SerializedName("sections")
    override val searchSections: List<SearchSection>? = null,

    @SerializedName("sponsor")
    override val searchSponsor: Tile.Sponsor? = null,

    @SerializedName("ticket_url")
    val trackingUrl: String? = null,

    @SerializedName("view")
    val view: String? = null,

    @SerializedName("trigger")
    override val trigger: String? = null,

    @SerializedName("campaign_name")
    override val campaignName: String? = null,

    @SerializedName("source_name")
    val sourceName: String? = null,

    @SerializedName("source_medium")
    val sourceMedium: String? = null,

): ActivityFeedSource {

    /**
     * Fixed at 0, and the next three members are fixed at null, because the payload never carries
     * a feed item id, user, post or verb.
     */
    override val activityFeedItemId: Int
        get() = 0

    override val user: User?
        get() = null

    override val post: Post?
        get() = null

    override val fieldThatMightBeActivityFeedVerb: String?
        get() = null
}

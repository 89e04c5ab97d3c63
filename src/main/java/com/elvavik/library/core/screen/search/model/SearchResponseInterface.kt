/*
 * Declares the read-only shape of a search response: a nullable list for each entity kind plus
 * embedded stubs and paging links, which SearchResponse implements with its Gson-mapped fields.
 */
package com.elvavik.library.core.screen.search.model

import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EmbeddedStubs
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.User
import com.elvavik.library.core.model.venue.VenueStub

interface SearchResponseInterface {
    val eventStubs: List<EventStub>?
    val artistStubs: List<ArtistStub>?
    val venueStubs: List<VenueStub>?
    val festivalStubs: List<FestivalStub>?
    val users: List<User>?
    val tiles: List<Tile>?
    val embedded: EmbeddedStubs?
    val links: QueryResponseLinks?
}

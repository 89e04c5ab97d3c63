/*
 * Carries one page of search results parsed by Gson, with a nullable list per entity kind plus
 * embedded stubs and links, and is Parcelable so Android components can pass it along. The derived
 * properties only read these lists: two of them check the same six lists in the same order,
 * nextQuery unwraps the next link, and hasMoreForEntity compares that link's paging for one entity
 * against a previous query.
 */
package com.elvavik.library.core.screen.search.model

import android.os.Parcelable
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EmbeddedStubs
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.User
import com.elvavik.library.core.model.venue.VenueStub
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchResponse(@SerializedName("events") override val eventStubs: List<EventStub>?,
                          @SerializedName("artists") override val artistStubs: List<ArtistStub>?,
                          @SerializedName("venues") override val venueStubs: List<VenueStub>?,
                          @SerializedName("festivals") override val festivalStubs: List<FestivalStub>?,
                          @SerializedName("users") override val users: List<User>?,
                          @SerializedName("tiles") override val tiles: List<Tile>?,
                          @SerializedName("_embedded") override val embedded: EmbeddedStubs?,
                          @SerializedName("_links") override val links: QueryResponseLinks?) : Parcelable,
    SearchResponseInterface {

    /**
     * Adds a type key only for a list that is non-null and non-empty, in the fixed order event,
     * artist, venue, festival, user, tile; for example, 2 venues and 1 user give ["venue",
     * "user"].
     */
    val entityTypesWithContent: List<String>
        get() {
            val types = mutableListOf<String>()

            if (eventStubs?.isNotEmpty() == true) {
                types.add("event")
            }
            if (artistStubs?.isNotEmpty() == true) {
                types.add("artist")
            }
            if (venueStubs?.isNotEmpty() == true) {
                types.add("venue")
            }
            if (festivalStubs?.isNotEmpty() == true) {
                types.add("festival")
            }
            if (users?.isNotEmpty() == true) {
                types.add("user")
            }
            if (tiles?.isNotEmpty() == true) {
                types.add("tile")
            }

            return types
        }

    /**
     * Null when there is no _links block or no next key, and a null here makes hasMoreForEntity
     * return false at once.
     */
    val nextQuery: SearchQuery?
        get() = links?.queryKey?.query

    /**
     * Tests the same lists as entityTypesWithContent, so it always equals that list's size.
     */
    val numberOfEntitiesWithContent: Int
        get() {
            var numberOfEntitiesWithContent = 0

            if (eventStubs?.isNotEmpty() == true) {
                numberOfEntitiesWithContent++
            }
            if (artistStubs?.isNotEmpty() == true) {
                numberOfEntitiesWithContent++
            }
            if (venueStubs?.isNotEmpty() == true) {
                numberOfEntitiesWithContent++
            }
            if (festivalStubs?.isNotEmpty() == true) {
                numberOfEntitiesWithContent++
            }
            if (users?.isNotEmpty() == true) {
                numberOfEntitiesWithContent++
            }
            if (tiles?.isNotEmpty() == true) {
                numberOfEntitiesWithContent++
            }

            return numberOfEntitiesWithContent
        }

    /**
     * Returns `true` if the entity has `next` link. We indicate that an entity
     * has more content if the response included a `next` link with a positive offset for the entity and the following:
     *  a) the previous query for the entity is null and the offset is at least the limit
     *  b) OR the offset is at least the offset in the previous query
     */
    @JvmOverloads
    fun hasMoreForEntity(entity: String, previousQuery: SearchQuery? = null): Boolean {
        // Without a next link, no entity has more content.
        val nextQuery = nextQuery ?: return false
        val previousEntity = previousQuery?.getEntityType(entity)
        // The next query must also carry this entity; if it does not, the result is false even
        // when other entities page on.
        val nextEntity = nextQuery.getEntityType(entity) ?: return false

        // With no previous entity, the offset is compared to the next limit: offset 20 with limit
        // 20 gives true, and offset 10 with limit 20 gives false. With a previous offset of 20, a
        // next offset of 40 gives true, and an offset of 0 always gives false.
        return nextEntity.offset > 0 && (nextEntity.offset >= (previousEntity?.offset ?: nextEntity.limit))
    }
}

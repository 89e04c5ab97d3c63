package com.elvavik.library.ticketing.ticketmaster.model.toppicks

import com.google.gson.annotations.SerializedName

/**
 * The top-picks answer: the picks, the offers that they name by id, the page and the event's
 * details. TopPicksResponseDeserializer fills each pick's offers.
 */
class TopPicksResponse(
    @SerializedName("picks") val topPicks: List<TopPick>?,
    @SerializedName("offers") val offers: List<TopPickOffer>,
    @SerializedName("page") val paginationData: PaginationData?,
    @SerializedName("event") val eventDetails: EventDetailToppick?,
    @SerializedName("transactable") val transactable: Boolean?
) {
    /**
     * Only an explicit false makes the event not transactable.
     */
    fun isNotTransactable(): Boolean = transactable == false

    class PaginationData(
        @SerializedName("number") val pageNumber: Int,
        @SerializedName("totalPages") val totalPages: Int
    ) {
        fun hasMore(): Boolean = pageNumber < totalPages
    }
}

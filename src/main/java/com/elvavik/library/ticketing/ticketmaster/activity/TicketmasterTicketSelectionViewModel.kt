/*
 * Loads one event's details and ticket offers, then pages of top-pick listings, and publishes each
 * through a BehaviorSubject that replays its latest value to new observers. fetchEventInfo has to
 * succeed first, because its success stores the purchase-flow API that top-pick loading and view
 * tracking call through. Top-pick pages build up in topPicksRelay. nextTopPicksPage and
 * activeTopPicksRequest stop duplicate loads and loads past the last page. Every subscription is
 * handed to disposeOnCleared.
 */
package com.elvavik.library.ticketing.ticketmaster.activity

import com.elvavik.library.core.analytics.Attribution
import com.elvavik.library.core.model.LoadingList
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.preference.AppPreferences
import unnamed.DisposableViewModel
import com.elvavik.library.ticketing.TicketingActions
import com.elvavik.library.ticketing.ticketmaster.extensions.create
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterPurchaseFlowApi
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterTracking
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TicketmasterIds
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmEventInfoAndOffers
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPick
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPicksData
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPicksRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import unnamed.RxSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import unnamed.Log2

class TicketmasterTicketSelectionViewModel(
    val ticketingActions: TicketingActions,
    val ticketingApi: TicketmasterTicketingApi
) : DisposableViewModel() {

    companion object {
        private val TAG = TicketmasterTicketSelectionViewModel::class.java.simpleName
    }

    /**
     * Set as soon as a fetch starts, not when it succeeds.
     */
    private var externalEventId: String? = null
    /**
     * Holds the request that is loading now, so an equal request is dropped. doFinally clears it.
     */
    private var activeTopPicksRequest: TopPicksRequest? = null
    /**
     * Holds the next page to ask for, or null when no further page is known. loadMoreTopPicks does
     * nothing while it is null.
     */
    private var nextTopPicksPage: Int? = null

    /**
     * Assigned only when fetchEventInfo succeeds, so top-pick and tracking calls do nothing before
     * then.
     */
    private var purchaseFlowApi: TicketmasterPurchaseFlowApi? = null

    /**
     * onError terminates a subject, and after that it delivers no further values to anyone.
     */
    private val topPicksRelay = BehaviorSubject.create<TopPicksData>()
    private val infoAndOffersRelay = BehaviorSubject.create<TmEventInfoAndOffers>()

    fun fetchEventInfo(ticket: Ticket, attribution: Attribution) {
        // Passes the vendor event id to fetch with, along with the ticket, event and festival ids
        // that are used only for tracking.
        fetchEventInfo(ticket.externalTicketVendorEventId, ticket.id, ticket.eventId, ticket.festivalId, attribution)
    }

    private fun fetchEventInfo(
        externalEventId: String?,
        elvavikTicketId: Int,
        elvavikEventId: Int?,
        elvavikFestivalId: Int?,
        attribution: Attribution
    ) {
        if (externalEventId == null) {
            // A null id ends the info stream at once, and infoAndOffersRelay emits nothing after
            // this.
            infoAndOffersRelay.onError(NullPointerException("external event id is null"))
            return
        }

        // Skip when this event has already been requested
        if (this.externalEventId?.startsWith(externalEventId) == true) {
            // The match is by prefix: if "ABC123" is stored, a later call for "ABC" returns here.
            return
        }

        this.externalEventId = externalEventId

        val fetch = ticketingApi.checkoutApi.getEventInformation(externalEventId)
            .flatMap { eventData ->
                val purchaseFlowApi = ticketingApi.createPurchaseFlow(eventData.vendorInformation)
                val vendorInfo = eventData.vendorInformation
                // Ticket sections are loaded only when the vendor enables the commerce API.
                // Otherwise the info is emitted with null offers.
                if (vendorInfo.options?.commerceApiEnabled == true) {
                    val tmIds = eventData.eventInformation.ids
                    purchaseFlowApi.getEventTicketSections(tmIds)
                        .subscribeOn(RxSchedulers.io())
                        .map { tmOffers -> PurchaseApiAndInfoAndOffers(purchaseFlowApi, TmEventInfoAndOffers(eventData.eventInformation, vendorInfo, tmOffers)) }
                        .onErrorReturn {
                            // A failure loading sections is logged and turned into null offers, so
                            // the event info is still delivered.
                            Log2.logError(TAG, it)
                            PurchaseApiAndInfoAndOffers(purchaseFlowApi, TmEventInfoAndOffers(eventData.eventInformation, vendorInfo, null))
                        }
                        .map {
                            // Loaded offers must carry at least one price
                            val offers = it.infoAndOffers.offers
                            // Null offers pass through this check. Only non-null offers with
                            // missing or empty prices throw, and that error reaches onError below.
                            if (offers != null && offers.prices.isNullOrEmpty()) {
                                throw IllegalArgumentException("prices are null or empty")
                            }
                            it
                        }
                } else {
                    Single.just(PurchaseApiAndInfoAndOffers(purchaseFlowApi, TmEventInfoAndOffers(eventData.eventInformation, vendorInfo, null)))
                }
            }
            .compose(RxSchedulers.singleSchedulers())

        disposeOnCleared(fetch.subscribeBy(
            onError = {
                Log2.logError(TAG, "on response fail", it)
                infoAndOffersRelay.onError(it)
            },
            onSuccess = {
                Log2.logInfo(TAG, "event and offers response success")
                purchaseFlowApi = it.api
                infoAndOffersRelay.onNext(it.infoAndOffers)
                trackEventView(it.infoAndOffers.eventInfo.ids, elvavikTicketId, elvavikEventId, elvavikFestivalId, attribution)
            }
        ))
    }

    /**
     * Both helpers read the last emitted TopPicksData and return null before the first emission.
     */
    private fun getCurrentTopPicks() = topPicksRelay.value?.topPicks
    private fun getLastTopPicksRequest() = topPicksRelay.value?.latestRequest

    private fun trackEventView(
        ticketmasterIds: TicketmasterIds,
        elvavikTicketId: Int,
        elvavikEventId: Int?,
        elvavikFestivalId: Int?,
        attribution: Attribution
    ) {
        // Combines the stored user id, the event, festival and ticket ids, and the attribution
        // into the payload sent with the view.
        val tracking = TicketmasterTracking.create(AppPreferences.getInstance().userId, elvavikEventId, elvavikFestivalId, elvavikTicketId, attribution)
        purchaseFlowApi?.trackTicketView(ticketmasterIds, tracking)
            ?.compose(RxSchedulers.completableSchedulers())
            ?.subscribeBy(
                onError = { Log2.logError(TAG, "error logging ticket view", it) },
                onComplete = { Log2.logInfo(TAG, "successfully logged ticket view") }
            )
            ?.let { disposeOnCleared(it) }
    }

    fun fetchTopPicks(request: TopPicksRequest) {
        // A second call with a request equal to the one loading is ignored.
        if (activeTopPicksRequest == request) return
        activeTopPicksRequest = request

        // When a new first page is requested while data is already shown, paging is reset and a
        // loading list replaces the old items.
        if (request.page == 1 && topPicksRelay.value != null) {
            nextTopPicksPage = null
            topPicksRelay.onNext(TopPicksData(LoadingList.loading(), request))
        }

        // doFinally frees activeTopPicksRequest after success, error or disposal.
        purchaseFlowApi?.getTickets(request)?.compose(RxSchedulers.singleSchedulers())
            ?.doFinally { activeTopPicksRequest = null }
            ?.subscribeBy(
                onError = {
                    Log2.logThrowable(false, TAG, it)
                    nextTopPicksPage = null
                    if (topPicksRelay.value == null) topPicksRelay.onNext(TopPicksData(LoadingList.empty(), request))
                },
                onSuccess = { response ->
                    when {
                        response.isNotTransactable() -> {
                            Log2.logError(TAG, "fetchTopPicks result not transactable")
                            // A non-transactable response ends topPicksRelay with an error, so
                            // later fetches can no longer emit to it.
                            topPicksRelay.onError(Exception("this event is not transactable"))
                        }

                        else -> {
                            val paginationData = response.paginationData
                            // For example, pageNumber 2 with more pages gives a next page of 3. No
                            // pagination data, or no more pages, gives null.
                            nextTopPicksPage =
                                if (paginationData != null && paginationData.hasMore()) paginationData.pageNumber + 1
                                else null
                            val topPicks = arrayListOf<TopPick>()
                            // Pages after the first are added to the items already held, while
                            // page 1 replaces them. Only picks that have offers are kept.
                            if (request.page > 1) topPicks.addAll(getCurrentTopPicks()?.items.orEmpty())
                            topPicks.addAll(response.topPicks.orEmpty().filter { it.hasOffers() })
                            topPicksRelay.onNext(
                                TopPicksData(
                                    LoadingList.create(topPicks, response.paginationData?.hasMore() == true),
                                    request,
                                    response.eventDetails?.allInclusivePricing ?: false
                                )
                            )
                        }
                    }
                }
            )
            ?.let { disposeOnCleared(it) }
    }

    fun loadMoreTopPicks(): Boolean {
        // Returns true only when it starts a fetch for the next page. It returns false while a
        // load is running, when there is no next page, or when there is no earlier request to
        // copy.
        return when {
            activeTopPicksRequest != null -> false
            nextTopPicksPage == null -> false
            getLastTopPicksRequest() == null -> false
            else -> {
                val request = getLastTopPicksRequest()!!
                val page = nextTopPicksPage!!
                // Reuses the last request's parameters and changes only the page.
                fetchTopPicks(request.copy(page = page))
                true
            }
        }
    }

    /**
     * Observers subscribe to the subject itself, so they get the latest value and any terminal
     * error.
     */
    fun observeEventInfoAndOffers(): Observable<TmEventInfoAndOffers> {
        return infoAndOffersRelay
    }

    fun observeTopPicks(): Observable<TopPicksData> {
        return topPicksRelay
    }

    /**
     * Carries the purchase-flow API together with the loaded data, so the success handler can
     * store both at once.
     */
    private class PurchaseApiAndInfoAndOffers(
        val api: TicketmasterPurchaseFlowApi,
        val infoAndOffers: TmEventInfoAndOffers
    )
}

package com.elvavik.library.artist_events_ui.venue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavik.library.core.base.BasePageBindingFragment
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.LocationLatLong
import com.elvavik.library.core.model.venue.VenueDetail
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.view.SimpleList

import unnamed.AnalyticsEvents
import unnamed.FragmentTransactionOptions
import unnamed.LinkOpener
import unnamed.LocationLauncher
import unnamed.Log2
import com.elvavik.R.string as Strings
import unnamed.ToastUtils
import unnamed.VenueEventsBinding
import unnamed.ViewModelHelper
import unnamed.WebFragment
import unnamed.onMainThread

/**
 * Page listing a venue's events. It binds a VenueAdapter to view-model data, with pull-to-refresh,
 * and sends item actions to navigation, analytics or external launchers.
 */
class VenueEventsFragment : BasePageBindingFragment<VenueEventsBinding>() {

    private val venueId by lazyArgumentInt(VENUE_ID)
    /**
     * This field outlives the view, so a recreated view can be refilled at once before the
     * observable emits again.
     */
    private var venue: VenueDetail? = null

    val adapter by lazy { VenueAdapter(baseActivity) }
    private val viewModel by lazy { ViewModelHelper.get(this, VenueViewModel::class.java) }

    override fun getScreenName(): String = "Venue Screen"

    companion object {
        private const val VENUE_ID = "venue_id"
        private val TAG = VenueEventsFragment::class.java.simpleName

        /**
         * The id is stored in the arguments bundle, so the fragment can be recreated with it.
         */
        fun newInstance(venueId: Int): VenueEventsFragment {
            return VenueEventsFragment().apply {
                arguments = Bundle().apply { putInt(VENUE_ID, venueId) }
            }
        }
    }

    override fun prepareFragment(savedInstanceState: Bundle?) {
        // An id of 0 is treated as invalid: the error is reported, a toast is shown, and the page
        // leaves.
        if (venueId == 0) {
            Log2.reportErrorIf(true, TAG, IllegalArgumentException("Venue id cannot be 0"))
            ToastUtils.show(baseActivity, "Venue id is 0", Strings.generic_error)
            goBack()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VenueEventsBinding {
        return VenueEventsBinding.inflate(inflater, container, false)
    }

    override fun initLayout(binding: VenueEventsBinding, savedInstanceState: Bundle?) {
        binding.simpleList.setUp(
            SimpleList.newBuilder()
                .setLayoutManager(LinearLayoutManager(requireContext()))
                .setAdapter(adapter)
                .setRefreshCheck { viewModel.refresh(); true }
                .build()
        )

        viewModel.eventsObservable
            .subscribe { venue = it; adapter.setVenue(it) }
            .disposeOnDestroyView()

        viewModel.loadingObservable
            .onMainThread()
            .subscribe { viewBinding?.simpleList?.finishRefresh(it) }
            .disposeOnDestroyView()

        venue?.let(adapter::setVenue)

        adapter.setListener(object : VenueAdapter.VenueListener {
            override fun onEventClick(stub: EventStub) {
                analyticsHelper.trackEvent(AnalyticsEvents.EventViewEvents.selectEvent())
                // Passes both the id and the stub, so navigation has the list data available
                // before the full event loads.
                viewModel.venueActions.onNavigateToEvent(baseActivity, fragmentNavigator, stub.id, stub, generateBitBundle())
            }

            override fun onOpenWebView(fragment: WebFragment) {
                showFragment(fragment, FragmentTransactionOptions.defaultOptions())
            }

            override fun onPairSelected(url: String?, title: String?) {
                analyticsHelper.trackEvent(AnalyticsEvents.EventViewEvents.selectLink())
                LinkOpener.openCustomTab(baseActivity, url)
            }

            override fun onDescriptionClick(eventId: String) {
                viewModel.venueActions.onNavigateToFullEventDetails(baseActivity, fragmentNavigator, eventId)
            }

            override fun onLocationClick(location: LocationLatLong) {
                analyticsHelper.trackEvent(AnalyticsEvents.EventViewEvents.selectLocation())
                // Newlines in the location name become spaces before it is handed to the launcher.
                // A null name does nothing.
                location.locationName?.let { LocationLauncher().open(baseActivity, viewLifecycleOwner.lifecycle, it.replace("\n", " ")) }
            }

            override fun onSignupClick() {
                // Opens an event search with the attribution cleared on the generated bundle.
                viewModel.venueActions.onNavigateToSearchQuery(
                    fragmentNavigator, SearchQuery.newNivaEventSearchBuilder().build(), generateBitBundle()
                        .setAttribution(null)
                )
            }
        })
    }
}

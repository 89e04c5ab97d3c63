/*
 * Lets the user search for a city and save one as the profile's location during onboarding. Typed
 * text goes through LocationSearch into the list adapter. Tapping a match calls saveLocation,
 * which sends the update to the web API under a progress dialog and, on success, hands control
 * back to the flow with onStart. Tapping the current-location row goes back instead, and both
 * subscriptions are disposed when the fragment is destroyed.
 */
package com.elvavik.activity.onboarding.location

import android.os.Bundle
import android.widget.EditText
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.R
import com.elvavik.activity.onboarding.BaseOnboardingChildFragment
import com.elvavik.library.core.model.SearchLocationFilter
import com.elvavik.library.core.model.v3.me.UserLocation
import unnamed.ActionDirections
import unnamed.BitApiClient
import unnamed.LocationSearch
import unnamed.LocationSearchAdapter
import unnamed.Observables
import unnamed.ToastUtils
import unnamed.subscribeWithCallbacks

/**
 * The onboarding "location" step: the user types a city and picks one of the matches, which is
 * saved as the profile's location before the flow moves on.
 */
class OnboardingManualLocationEntryFragment : BaseOnboardingChildFragment() {

    companion object {
        /**
         * The navigation action that opens this step.
         */
        fun createDirections(): NavDirections {
            return ActionDirections(R.id.action_onboarding_to_onboardingManualLocationEntryFragment)
        }
    }

    override fun getScreenName(): String = "Onboarding - Manual Location Screen"

    override fun getLayoutResId(): Int = R.layout.fragment_onboarding_manual_location_entry

    /**
     * A fixed value of 2 for the base class's progress property.
     */
    override val progress: Int get() = 2

    /**
     * Nothing needs preparing before the layout is built.
     */
    override fun prepareFragment(savedInstanceState: Bundle?) {
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        val searchInput: EditText = requireViewById(R.id.fomle_search_input)
        val results: RecyclerView = requireViewById(R.id.fomle_results)
        val adapter = LocationSearchAdapter(requireContext())
        adapter.setListener(object : LocationSearchAdapter.Listener {
            override fun onLocationClicked(location: SearchLocationFilter) {
                saveLocation(location)
            }

            // The current location is the intro screen's choice: go back to it.
            override fun onCurrentLocationClicked() {
                flow.onBack(baseActivity, this@OnboardingManualLocationEntryFragment)
            }

            // Removing an entry has no effect on this screen.
            override fun onLocationRemoved(itemToRemove: SearchLocationFilter) {
            }
        })
        results.layoutManager = LinearLayoutManager(requireContext())
        results.adapter = adapter
        // Each emitted result list replaces the adapter's items; the subscription ends when the
        // fragment is destroyed.
        LocationSearch.observe(searchInput, false) { emptyList() }
            .subscribe { adapter.setItems(it) }
            .disposeOnDestroy()
    }

    private fun saveLocation(location: SearchLocationFilter) {
        baseActivity.showProgressDialog(R.string.loading)
        Observables.applySchedulers(BitApiClient.fromContext(requireContext()).updateLocation(UserLocation.from(location)))
            .subscribeWithCallbacks({
                baseActivity.hideProgressDialog()
                if (isVisible) {
                    ToastUtils.show(requireContext(), R.string.unfortunately_location_could_not_be_updated)
                }
            }, {
                baseActivity.hideProgressDialog()
                // On success the dialog is dismissed and the flow is asked to continue from this
                // fragment.
                flow.onStart(baseActivity, this)
            })
            .disposeOnDestroy()
    }
}

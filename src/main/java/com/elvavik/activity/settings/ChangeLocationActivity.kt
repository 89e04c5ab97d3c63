/*
 * Lets the user pick a location by typing into a search box, tapping a stored past location or
 * using the device's current position. prepareActivity creates the location helper and adapter and
 * seeds the selected and initial locations from AppPreferences. initLayout then wires the search
 * stream and the adapter listener, which need those objects, and orders the past-location list.
 * Any choice goes through onLocationSelected to the server's updateLocation call. On success,
 * saveProfileLocation writes the returned coordinates and name to AppPreferences, clears caches,
 * returns RESULT_OK and finishes.
 */
package com.elvavik.activity.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvavik.R
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.model.SearchLocationFilter
import com.elvavik.library.core.model.v3.me.UserLocation
import com.elvavik.library.core.model.v3.me.UserProfile
import com.elvavik.library.core.preference.AppPreferences

import unnamed.AnalyticsEvents
import unnamed.BitApiClient
import unnamed.CacheManager
import io.reactivex.rxjava3.functions.Consumer
import unnamed.LatLng2
import unnamed.LocationHelper
import unnamed.LocationSearch
import unnamed.LocationSearchAdapter
import unnamed.Log2
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.Observables
import unnamed.RxUtils2
import unnamed.ToastUtils
import unnamed.subscribeWithCallbacks

class ChangeLocationActivity : BaseActivity() {

    private var locationResolver: LocationHelper? = null
    private var locationDisposable: Disposable? = null
    private var pastLocationsAdapter: LocationSearchAdapter? = null
    private var pastLocations: MutableList<SearchLocationFilter> = mutableListOf()
    private var selectedLocation: SearchLocationFilter? = null
    /**
     * Set once from preferences and later compared with the selected name in saveProfileLocation.
     */
    private var initialLocation: SearchLocationFilter? = null
    private var recyclerView: RecyclerView? = null
    private var searchEditText : EditText ?= null

    override fun getLayoutResId(): Int = R.layout.activity_change_location

    override fun getScreenName(): String = "Change Location Screen"

    override fun getToolbarTitle(): String {
        return getString(R.string.location_title)
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        searchEditText = findViewById(R.id.acl_add_location_edittext)
        recyclerView = findViewById(R.id.acl_recycler_view)
        searchEditText?.setHint(selectedLocation?.formattedName)

        // A new search subscription is made only if none exists or the old one was disposed. The
        // supplier lambda reads pastLocations each time it is called, so it sees the list
        // reassigned below.
        if (locationDisposable == null || locationDisposable!!.isDisposed) {
            locationDisposable = LocationSearch
                .observe(searchEditText!!, true) { pastLocations }
                .subscribe({ searchLocations ->
                    if (pastLocationsAdapter != null) {
                        pastLocationsAdapter!!.setItems(searchLocations)
                    }
                }, ErrorLogger.INSTANCE)
        }

        // Skipped entirely when the adapter has not been created, in which case no clicks are
        // handled.
        if (pastLocationsAdapter != null) {
            pastLocationsAdapter!!.setListener(object : LocationSearchAdapter.Listener {
                override fun onLocationClicked(location: SearchLocationFilter) {
                    showProgressDialog(R.string.looking_up_location)
                    onLocationSelected(location)
                }

                override fun onCurrentLocationClicked() {
                    showProgressDialog(R.string.looking_up_location)
                    if (locationResolver != null) {
                        // The lookup result comes back through LocationLookupListener, which
                        // either hides the dialog on error or sends the resolved address to
                        // onLocationSelected.
                        locationResolver!!.requestLocation(true, true, LocationLookupListener(this@ChangeLocationActivity))
                    }
                }

                override fun onLocationRemoved(itemToRemove: SearchLocationFilter) {
                    if (pastLocationsAdapter != null) {
                        pastLocationsAdapter!!.removeItem(itemToRemove)
                    }
                    // Removes both the adapter row and the stored database record.
                    DatabaseHelper.get().core(this@ChangeLocationActivity).deleteLocation(itemToRemove)
                }
            })
        }

        // A null result from the database becomes an empty list.
        pastLocations = DatabaseHelper.getInstance(context).pastLocations ?: mutableListOf()
        val selectedLocation = selectedLocation
        // With no stored past locations, a complete selected location is marked type 3 and shown
        // as the only entry. Otherwise the first stored entry whose formattedName equals the
        // selected one is marked type 3 and moved to the front, for example [A, B, C] with B
        // selected becomes [B, A, C].
        if (pastLocations.size == 0 && selectedLocation != null && selectedLocation.isComplete) {
            this.selectedLocation?.type = 3
            pastLocations.add(0, selectedLocation)
        } else {
            for (location in pastLocations) {
                val currentSearchLocation = this.selectedLocation
                if (currentSearchLocation != null && location.formattedName == currentSearchLocation.formattedName) {
                    location.type = 3
                    pastLocations.remove(location)
                    pastLocations.add(0, location)
                    // Stopping right after the move keeps the loop from iterating further over the
                    // list it just changed.
                    break
                }
            }
        }
        pastLocationsAdapter?.setItems(pastLocations)

        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = pastLocationsAdapter
    }

    override fun prepareActivity(savedInstanceState: Bundle?) {
        locationResolver = LocationHelper(this)
        pastLocationsAdapter = LocationSearchAdapter(this)
        // Runs only when nothing is selected yet, and initialLocation is assigned only while it is
        // still null, so it keeps the first seeded object.
        if (selectedLocation == null) {
            selectedLocation = SearchLocationFilter.create(
                AppPreferences.peekInstance().location,
                AppPreferences.peekInstance().latitude,
                AppPreferences.peekInstance().longitude
            )
            if (initialLocation == null) {
                initialLocation = selectedLocation
            }
        }
    }

    fun onLocationSelected(location: SearchLocationFilter?) {
        mAnalyticsHelper.logEvent(AnalyticsEvents.LocationEvents.changeLocation())
        this.selectedLocation = location
        saveSearchLocation(location)
    }

    fun saveSearchLocation(searchLocation: SearchLocationFilter?) {
        // A null location makes no server call.
        if (searchLocation != null) {
            val updateLocationCall = BitApiClient.fromContext(this).updateLocation(UserLocation.from(searchLocation))
            // The subscription is kept in disposablesForOnDestroy. An error hides the dialog and
            // shows a toast, and a returned profile goes to saveProfileLocation.
            disposablesForOnDestroy.add(
                Observables.applySchedulers(updateLocationCall)
                    .subscribeWithCallbacks({ locationError ->
                        showLocationUpdateError()
                    }, { userProfile ->
                        saveProfileLocation(userProfile)
                    }))
        }
    }

    fun showLocationUpdateError() {
        hideProgressDialog()
        ToastUtils.show(context, R.string.unfortunately_location_could_not_be_updated)
    }

    fun saveProfileLocation(userProfile: UserProfile) {
        // A profile without a location stores coordinates 0.0, 0.0 and a null name.
        val latitude = userProfile.location?.latitude ?: 0.0
        val longitude = userProfile.location?.longitude ?: 0.0
        val formattedName = userProfile.location?.formattedName
        val city = userProfile.location?.city
        val region = userProfile.location?.region
        val country = userProfile.location?.country

        AppPreferences.peekInstance().latitude = latitude
        AppPreferences.peekInstance().longitude = longitude
        AppPreferences.peekInstance().location = formattedName

        searchEditText?.setText("")
        val newLocationName = selectedLocation?.formattedName
        val oldLocationName = initialLocation?.formattedName

        // selectedLocation already holds the choice made in onLocationSelected, so this compares
        // it with the name captured at start. Only a changed name rebuilds the filter from the
        // server's profile data and calls insert on it.
        if (newLocationName != oldLocationName) {
            selectedLocation = SearchLocationFilter.create(
                formattedName,
                latitude,
                longitude,
                city,
                region,
                country
            )
            selectedLocation?.insert(this)
        }

        // Media store and cache are reset on every successful update, even when the name did not
        // change.
        AppPreferences.peekInstance().mediaStore.reset()
        CacheManager.getInstance().clear()
        setResult(Activity.RESULT_OK)
        hideProgressDialog()
        finish()
    }

    /**
     * Private nested class that reaches the activity only through the reference passed in.
     */
    private class LocationLookupListener(private val activity: ChangeLocationActivity) : LocationHelper.Listener {

        override fun onLocationError(errorCode: Int) {
            LocationHelper.showLocationError(activity, errorCode)
            activity.hideProgressDialog()
        }

        override fun onLatLngReceived(latLng: LatLng2) {

        }

        /**
         * A resolved address is handled the same way as a tapped past location.
         */
        override fun onAddressResolved(address: Address, formattedName: String) {
            val locationSelected = SearchLocationFilter.create(formattedName, address)
            Log2.logWarning(TAG, locationSelected.formattedName)
            activity.onLocationSelected(locationSelected)
        }
    }

    /**
     * A single shared Throwable consumer, used as the error handler of the search subscription.
     * The private constructor leaves INSTANCE as the only instance.
     */
    private class ErrorLogger private constructor() : Consumer<Throwable> {

        companion object {
            val INSTANCE = ErrorLogger()
        }

        fun logError(error: Throwable) {
            Log2.reportErrorIf(false, TAG, error)
        }

        override fun accept(t: Throwable) {
            logError(t)
        }

    }

    companion object {
        private val TAG = ChangeLocationActivity::class.java.simpleName

        fun createIntent(context: Context): Intent {
            return Intent(context, ChangeLocationActivity::class.java)
        }
    }
}

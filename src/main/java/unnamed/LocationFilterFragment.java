/*
 * Screen for choosing a search location filter: it lists past locations from the database, with
 * the current selection moved to the top, filters the list as the user types, and reports a choice
 * through OnLocationSelectedListener. newInstance sets the listener and the selection before any
 * view exists. A choice comes from tapping a saved entry or from a current-location lookup whose
 * resolved address becomes a new filter. Removing an entry deletes it from storage and from the
 * adapter. onDestroy saves the selection with insert and disposes the typing subscription.
 */
package unnamed;

import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.SearchLocationFilter;

import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;

public class LocationFilterFragment extends ScreenTrackingFragment {

    public interface OnLocationSelectedListener {
        void onLocationSelected(SearchLocationFilter selectedFilter);
    }

    public final String logTag = LocationFilterFragment.class.getSimpleName();

    public LocationSearchAdapter adapter;
    public Disposable locationSubscription;
    public OnLocationSelectedListener listener;
    /**
     * Holds the initially supplied or last chosen filter; it is listed first and saved on destroy.
     */
    public SearchLocationFilter selectedFilter;
    public LocationHelper locationHelper;
    /**
     * The search observer reads this field through a lambda, so it sees whatever list the field
     * holds when it asks.
     */
    public List<SearchLocationFilter> locations;

    public static LocationFilterFragment newInstance(SearchLocationFilter selectedUserLocation, OnLocationSelectedListener listener) {
        LocationFilterFragment fragment = new LocationFilterFragment();
        fragment.setListener(listener);
        fragment.setSelectedFilter(selectedUserLocation);
        return fragment;
    }

    /**
     * Unlike setSelectedFilter, this also notifies the listener when one is set; user picks from
     * both callbacks go through here.
     */
    private void applyFilter(SearchLocationFilter filter) {
        selectedFilter = filter;
        if (listener != null) {
            listener.onLocationSelected(filter);
        }
    }

    public void setSelectedFilter(SearchLocationFilter filter) {
        selectedFilter = filter;
    }

    public final void setListener(OnLocationSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        getAnalyticsHelper().trackScreen(mActivity, "Search Filter Location Screen");

        View view = inflater.inflate(LayoutIds.fragment_location_filter, container, false);
        EditText locationEditText = (EditText) view.findViewById(ViewIds.location_search_input);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.location_list);

        // A subscription is created only when none is live, so a view recreated after
        // onDestroyView subscribes again.
        if (locationSubscription == null || locationSubscription.isDisposed()) {
            // The onNext lambda reads the adapter field when results arrive, not when subscribing;
            // adapter is assigned further down this method.
            locationSubscription = LocationSearch.observe(locationEditText, true, () -> locations)
                    .subscribe(locations -> adapter.setItems(locations), throwable -> Log2.reportErrorIf(false, logTag, throwable));
        }

        locationHelper = new LocationHelper(mActivity);
        adapter = new LocationSearchAdapter(requireContext());
        adapter.setListener(new LocationSearchAdapter.Listener() {
            @Override
            public void onLocationClicked(SearchLocationFilter filter) {
                mAnalyticsHelper.logEvent(AnalyticsEvents.SearchEvents.searchLocation("user_input"));
                getAnalyticsHelper().trackEvent("List Item Click", "Previous Location");
                applyFilter(filter);
            }

            @Override
            public void onCurrentLocationClicked() {
                mAnalyticsHelper.logEvent(AnalyticsEvents.SearchEvents.searchLocation("use_current_location"));
                // Only onAddressResolved produces a filter; received coordinates are ignored and
                // errors are shown through showLocationError.
                locationHelper.requestLocation(true, true, new LocationHelper.Listener() {

                    @Override
                    public void onRequestStarted() {
                        LocationHelper.Listener.super.onRequestStarted();
                    }

                    @Override
                    public void onRequestFinished() {
                        LocationHelper.Listener.super.onRequestFinished();
                    }

                    @Override
                    public void onLocationError(int status) {
                        LocationHelper.showLocationError(mActivity, status);
                    }

                    @Override
                    public void onLatLngReceived(LatLng2 latLng2) {
                    }

                    @Override
                    public void onAddressResolved(Address address, String formattedName) {
                        SearchLocationFilter filter = SearchLocationFilter.create(formattedName, address);
                        applyFilter(filter);
                    }
                });
            }

            @Override
            public void onLocationRemoved(SearchLocationFilter filter) {
                // Storage is updated first, then the adapter, so the row disappears without
                // reloading the list.
                DatabaseHelper.get().core(requireContext()).deleteLocation(filter);
                adapter.removeItem(filter);
            }
        });

        locations = DatabaseHelper.getInstance(requireContext()).getPastLocations();
        // With no history but a given selection, the selection becomes the only item, with type 3;
        // with history, a saved entry whose formatted name matches is set to type 3 and moved to
        // index 0.
        if (locations.size() == 0 && selectedFilter != null) {
            selectedFilter.setType(3);
            locations.add(0, selectedFilter);
        } else {
            // Move the currently selected location to the top of the list
            for (SearchLocationFilter location : locations) {
                if (selectedFilter != null && location.getFormattedName().equals(selectedFilter.getFormattedName())) {
                    location.setType(3);
                    // Changing the list inside the for-each works here because break leaves the
                    // loop before the iterator advances again.
                    locations.remove(location);
                    locations.add(0, location);
                    break;
                }
            }
        }

        adapter.setItems(locations);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops text-change updates reaching an adapter whose view is gone.
        if (locationSubscription != null) {
            locationSubscription.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy with a non-null selection, including one that was passed in and
        // never changed.
        if (selectedFilter != null) {
            selectedFilter.insert(requireContext());
        }

        // Also disposed here in case onDestroyView did not run; disposing an already disposed
        // Disposable has no effect.
        if (locationSubscription != null) {
            locationSubscription.dispose();
        }
    }
}

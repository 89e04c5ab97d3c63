/*
 * A fragment that lists popular search results. On first layout it creates the adapter, subscribes
 * to loadPopularResults and submits the response to the adapter. The subscription is registered
 * for disposal on destroy, and errors are dropped. loadPopularResults asks for fine-location
 * permission and tries to get a location, falling back to no location on any failure. It then
 * searches on-tour artists and events for the coming week, either in a region around the location
 * or in any region, on the io scheduler. Event and artist clicks go through the static
 * onStubSelected hook.
 */
package com.elvavik.library.core.screen.search;

import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.view.SimpleList;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.BitApiClient;
import unnamed.CalendarAccountDataSource;
import com.elvavik.R;
import unnamed.LocationProvider;
import unnamed.OptionalUtils;
import unnamed.RxSchedulers;
import unnamed.SearchResultsAdapter2;
import unnamed.Single;

public class PopularSearchResultsFragment extends BaseFragment
{
    /**
     * The adapter is kept on the fragment and is only created when null. A later initLayout call
     * on the same instance therefore reuses the loaded results, without starting a second request,
     * and only re-attaches the listener and list.
     */
    public SearchResultsAdapter2 resultsAdapter;
    /**
     * Read each time loadPopularResults runs and passed to the permission request.
     */
    public boolean locationEnabled = true;

    @Override
    public String getScreenName()
    {
        return "Popular Search Results Screen";
    }

    @Override
    public String getToolbarTitle()
    {
        return null;
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState)
    {
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.fragment_popular_search_results;
    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        if (resultsAdapter == null)
        {
            resultsAdapter = new SearchResultsAdapter2(mActivity, true);
            // The empty error handler leaves the list empty when loading fails.
            getDisposablesForOnDestroy().add(loadPopularResults().subscribe(response -> resultsAdapter.submitResponse(response, false, false), throwable -> {}));
        }
        resultsAdapter.setClickListener(new SearchResultsAdapter2.Listener2()
        {
            @Override
            public void onUserClicked(User user)
            {

            }

            @Override
            public void onVenueClicked(VenueStub venue)
            {

            }

            @Override
            public void onTextClicked(String text)
            {

            }

            @Override
            public void onEventClicked(EventStub event)
            {
                // Event and artist clicks both call the same static hook with this fragment. The
                // clicked stub is not passed, and the returned value is discarded.
                onStubSelected(PopularSearchResultsFragment.this);
            }

            @Override
            public void onArtistClicked(ArtistStub artist)
            {
                onStubSelected(PopularSearchResultsFragment.this);
            }

            @Override
            public void onMoreClicked()
            {

            }

            @Override
            public void onFestivalClicked(FestivalStub festival)
            {

            }
        });
        requireViewById(R.id.container).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background));
        ((SimpleList) requireViewById(R.id.simple_list)).setUp(SimpleList.newBuilder()
                .adapter(resultsAdapter)
                .linear()
                .refreshable(false)
                .context(requireContext())
                .build());
    }

    /**
     * Returns null; the click handlers in this class ignore the result.
     */
    public static ResultsListener onStubSelected(PopularSearchResultsFragment fragment)
    {
        return null;
    }

    /**
     * The returned chain starts nothing until subscribed. initLayout subscribes once, when it
     * first creates the adapter.
     */
    public final Single loadPopularResults()
    {
        return CalendarAccountDataSource.requestPermission(mActivity, 4324, locationEnabled, android.Manifest.permission.ACCESS_FINE_LOCATION)
                .flatMap(permissionResult -> {
                    if (!permissionResult.isGranted())
                    {
                        // The thrown exception becomes an error in the chain. onErrorReturn below
                        // turns it into an empty optional, so a denied permission still leads to a
                        // search, just without a location.
                        throw new Exception("Missing Permission to get location");
                    }
                    return LocationProvider.requestLocation(mActivity, 2000L, null);
                })
                .map(OptionalUtils::of)
                .onErrorReturn(throwable -> OptionalUtils.empty())
                .flatMap(locationOptional -> {
                    // The period runs from now to now + 604800000 ms, which is 7 × 24 × 3600 ×
                    // 1000, or seven days. currentTimeMillis is read twice, so the end can be a
                    // few milliseconds past exactly seven days after the start.
                    SearchQuery.Builder builder = SearchQuery.newBuilder()
                            .filter("on tour")
                            .addEntity(new SearchQuery.Entity("artist", "trackers", 45, 0))
                            .addEntity(new SearchQuery.Entity("event", "rsvps", 5, 0))
                            .period(new SearchQuery.Period(AppUtils.formatIsoDateTime(System.currentTimeMillis()), AppUtils.formatIsoDateTime(System.currentTimeMillis() + 604800000L)));
                    if (locationOptional.isPresent())
                    {
                        Location location = (Location) locationOptional.get();
                        // With a location, the search is limited to a region centred on its
                        // latitude and longitude with a value of 150.
                        builder.locationRegionType(SearchQuery.LocationType.REGION.getType())
                                .location(new SearchQuery.Region(null, location.getLatitude(), location.getLongitude(), 150));
                    }
                    else
                    {
                        // Without a location, the search uses the ANY location type and sets no
                        // region.
                        builder.locationRegionType(SearchQuery.LocationType.ANY.getType());
                    }
                    // Errors from the search call are not caught here. They reach the subscriber
                    // in initLayout, which ignores them.
                    return BitApiClient.fromContext(mActivity).searchRx(builder.build());
                })
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * An empty interface used only as the return type of onStubSelected.
     */
    public interface ResultsListener {}
}

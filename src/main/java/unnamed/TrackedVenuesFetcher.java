/*
 * Cache-backed fetcher for the current user's tracked venues. Cached data is read from the local
 * database, and fresh data is requested from the API only when shouldCallGetNewData allows it. The
 * untyped overrides cast the key to Integer and hand off to the typed overloads. A stored
 * next-fetch time, set after a non-empty API success, throttles refetches, and two venue table
 * URIs are given to the base class to watch.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.CacheFetcher;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.model.TrackedVenuesResponse;
import com.elvavik.library.core.preference.AppPreferences;
import com.trello.navi2.NaviComponent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TrackedVenuesFetcher extends CacheFetcher<Object, List> {

  public final BitApiClient apiClient;

  public TrackedVenuesFetcher(FetcherContext fetcherContext, NaviComponent eventBus) {
    super(fetcherContext, eventBus);
    apiClient = BitApiClient.fromContext(fetcherContext.getContext());
  }

  @Override
  public List getCachedData(FetcherContext fetcherContext, Object key) {
    return DatabaseHelper.getInstance(fetcherContext.getContext())
        .getTrackedVenues(AppPreferences.peekInstance().getUserId());
  }

  public void getNewData(FetcherContext fetcherContext, Integer rowLimit, final Bundle extras, final Fetcher.OnResponseListener callback) {
    apiClient.getTrackedVenues(new ApiCallback() {
      @Override
      public void onSuccess(Call call, Response response) {
      // Only a non-empty response moves the deadline. A success at time T sets it to T +
      // CACHE_DURATION. An empty response leaves any earlier deadline in place and reports
      // status 1 with an empty list.
      if (!((TrackedVenuesResponse) response.body()).getVenues().isEmpty()) {
        AppPreferences.peekInstance().getMediaStore().setNextVenueFetchTime(
            System.currentTimeMillis() + TimeConstants.CACHE_DURATION);
        // Status 0 carries null for both the error and the data; the venues in the body are not
        // passed to the callback here.
        callback.onResponse(0, null, null, extras);
      } else {
        callback.onResponse(1, null, new ArrayList<>(), extras);
      }
      }

      @Override
      public void onError(Call call, ApiError error) {
        // Failures report status 1 with the error's throwable and null data, and leave the
        // deadline unchanged.
        callback.onResponse(1, error.getThrowable(), null, extras);
      }
    });
  }

  @Override
  public List<Uri> getUrisToWatchForChanges() {
    List<Uri> uris = new ArrayList<Uri>();
    uris.add(Tables.VenueTrackers.CONTENT_URI);
    uris.add(Tables.VenueStubs.CONTENT_URI);
    return uris;
  }

  public CacheFetcher.GetNewDataResponse shouldCallGetNewData(Integer integer) {
    // Keys 0 and 1 always force a fetch. Any other key fetches only once the stored deadline has
    // passed: with a deadline of now + 5000 ms it returns FALSE, and once the clock reaches the
    // deadline it returns TRUE. A null key throws NullPointerException on unboxing.
    if (integer == 1 || integer == 0) {
      return CacheFetcher.GetNewDataResponse.TRUE;
    } else if (AppPreferences.peekInstance().getMediaStore().getNextVenueFetchTime() > System.currentTimeMillis()) {
      return CacheFetcher.GetNewDataResponse.FALSE;
    }
    return CacheFetcher.GetNewDataResponse.TRUE;
  }

  @Override
  public void getNewData(FetcherContext fetcherContext, Object key, Bundle extras, Fetcher.OnResponseListener callback) {
    getNewData(fetcherContext, (Integer) key, extras, callback);
  }

  @Override
  public CacheFetcher.GetNewDataResponse shouldCallGetNewData(Object key) {
    return shouldCallGetNewData((Integer) key);
  }

}

package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.CacheFetcher;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.preference.AppPreferences;
import com.trello.navi2.NaviComponent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The user's tracked artists: answered from the database, and refreshed from the API, whose
 * response is stored by its own handling so that the watched tables send the new list.
 */
public class TrackedArtistsFetcher extends CacheFetcher<Object, List> {

  public final BitApiClient apiClient;

  public TrackedArtistsFetcher(FetcherContext fetcherContext, NaviComponent eventBus) {
    super(fetcherContext, eventBus);
    apiClient = BitApiClient.fromContext(fetcherContext.getContext());
  }

  @Override
  public List getCachedData(FetcherContext fetcherContext, Object key) {
    return DatabaseHelper.getInstance(fetcherContext.getContext())
        .getTrackedArtists(AppPreferences.peekInstance().getUserId());
  }

  @Override
  public void getNewData(FetcherContext fetcherContext, Object key, final Bundle extras, final Fetcher.OnResponseListener callback) {
    apiClient.getTrackedArtists(new ApiCallback() {
      @Override
      public void onSuccess(Call call, Response response) {
        // The stored response reaches the list through the watched tables.
        callback.onResponse(0, null, null, extras);
      }

      @Override
      public void onError(Call call, ApiError error) {
        callback.onResponse(1, error.getThrowable(), null, extras);
      }
    });
  }

  @Override
  public List<Uri> getUrisToWatchForChanges() {
    List<Uri> uris = new ArrayList<Uri>();
    uris.add(Tables.Trackers.CONTENT_URI);
    uris.add(Tables.ArtistStubs.CONTENT_URI);
    return uris;
  }

  @Override
  public CacheFetcher.GetNewDataResponse shouldCallGetNewData(Object key) {
    return CacheFetcher.GetNewDataResponse.TRUE;
  }
}

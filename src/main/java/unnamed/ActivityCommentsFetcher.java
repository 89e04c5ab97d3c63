/*
 * Supplies the comments of one activity to the CacheFetcher machinery. Cached rows come from the
 * local database, and fresh data comes from an API call whose outcome reaches the response
 * listener as a numeric status code. The activityId given at construction selects both the
 * database rows and the API request. The Comments content URI is the one watched for changes.
 * shouldCallGetNewData answers TRUE for every argument.
 */
package unnamed;

import com.trello.navi2.NaviComponent;

import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.ActivityCommentsResponse;
import com.elvavik.library.core.model.CacheFetcher;
import com.elvavik.library.core.model.Fetcher;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityCommentsFetcher extends CacheFetcher {
    public int activityId = 0;
    public BitApiClient client;

    public ActivityCommentsFetcher(FetcherContext fetcherContext, NaviComponent eventBus, int activityId) {
        super(fetcherContext, eventBus);
        this.activityId = activityId;
    }

    @Override
    public List getCachedData(FetcherContext fetcherContext, Object arg) {
        // Reads the stored comments for this fetcher's activityId; the arg passed in plays no part
        // in the query.
        return DatabaseHelper.getInstance(fetcherContext.getContext()).getActivityComments(activityId);
    }

    public void getNewData(FetcherContext fetcherContext, Integer batchSize, final Bundle bundle, final Fetcher.OnResponseListener responseListener) {
        // The client is built from the context on the first fetch and kept in the field, so later
        // fetches reuse it.
        if (client == null) { client = BitApiClient.fromContext(fetcherContext.getContext()); }
        client.getComments(activityId, new ApiCallback<ActivityCommentsResponse>() {
            @Override
            public void onSuccess(Call<ActivityCommentsResponse> call, Response<ActivityCommentsResponse> response) {
                // Comments are only handed over directly when the response holds none.
                if (!response.body().getComments().isEmpty()) { responseListener.onResponse(0, null, null, bundle); }
                else { responseListener.onResponse(3, null, response.body().getComments(), bundle); }
            }
            @Override
            public void onError(Call<ActivityCommentsResponse> call, ApiError error) {
                // Failures report status 1 with the throwable and a null bundle, whereas both
                // success codes hand the caller's bundle back.
                responseListener.onResponse(1, error.getThrowable(), null, null);
            }
        });
    }

    @Override
    public void getNewData(FetcherContext fetcherContext, Object arg, Bundle bundle, Fetcher.OnResponseListener responseListener) {
        // The generic overload casts arg to Integer, so any other argument type throws
        // ClassCastException here before a request is made.
        getNewData(fetcherContext, (Integer) arg, bundle, responseListener);
    }

    @Override
    public List<Uri> getUrisToWatchForChanges() {
        List<Uri> uris = new ArrayList<>();
        uris.add(Tables.Comments.CONTENT_URI);
        return uris;
    }

    @Override
    public CacheFetcher.GetNewDataResponse shouldCallGetNewData(Object arg) {
        // Same cast as in getNewData; a non-Integer arg fails with ClassCastException.
        return shouldCallGetNewData((Integer) arg);
    }

    public CacheFetcher.GetNewDataResponse shouldCallGetNewData(Integer arg) {
        return CacheFetcher.GetNewDataResponse.TRUE;
    }
}

package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.CacheFetcher;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.model.venue.VenueDetail;
import com.elvavik.library.core.model.venue.VenueDetailResponse;

import java.util.Arrays;
import java.util.List;

import com.trello.navi2.NaviComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one venue with its upcoming events: the web answer is stored in the database, and the
 * venue is read back from there, again whenever the venue's tables change.
 */
public class VenueFetcher extends CacheFetcher<ApiCall, VenueDetail> {
    private final int mVenueId;
    private ApiCallback mCallback;

    public VenueFetcher(int venueId, FetcherContext context, NaviComponent component) {
        super(context, component);
        mVenueId = venueId;
    }

    public void setCallback(ApiCallback callback) {
        mCallback = callback;
    }

    @Override
    public VenueDetail getCachedData(FetcherContext context, Object extra) throws Exception {
        return DatabaseHelper.getInstance(context.getContext()).getVenueDetail(mVenueId, true);
    }

    @Override
    public List<Uri> getUrisToWatchForChanges() {
        return Arrays.asList(Tables.VenueDetails.CONTENT_URI, Tables.EventStubs.CONTENT_URI);
    }

    @Override
    public GetNewDataResponse shouldCallGetNewData(ApiCall apiCall) {
        return apiCall == ApiCall.UPDATE_IF_EXPIRED ? GetNewDataResponse.IF_EMPTY_CACHE : GetNewDataResponse.TRUE;
    }

    @Override
    public void getNewData(FetcherContext context, ApiCall apiCall, Bundle bundle, Fetcher.OnResponseListener<VenueDetail> listener) {
        BitApiClient.fromContext(context.getContext()).getVenue(mVenueId, new ApiCallback<VenueDetailResponse>() {
            @Override
            public void onSuccess(Call<VenueDetailResponse> call, Response<VenueDetailResponse> response) {
                // The response is in the database by now, so the cache holds the new venue.
                listener.onResponse(SEND_CACHE, null, null, bundle);
                if (mCallback != null) {
                    mCallback.onSuccess(call, response);
                }
            }

            @Override
            public void onError(Call<VenueDetailResponse> call, ApiError error) {
                Throwable cause = error.getThrowable() != null ? error.getThrowable() : new Exception("venue " + mVenueId + ": " + error.code);
                listener.onResponse(Fetcher.SEND_RESPONSE, cause, null, bundle);
                if (mCallback != null) {
                    mCallback.onError(call, error);
                }
            }
        });
    }

    /**
     * Tracks ("track") or untracks ("untrack") the given venues for the signed-in user.
     */
    public void updateEvents(List<Integer> venueIds, String action, Callback callback) {
        BitApiClient.fromContext(getBitContext().getContext()).postTrackedVenue(venueIds, action, callback);
    }

    /**
     * The user's tracker of the venue, or null when the user doesn't track it.
     */
    public Object findVenue(FetcherContext context, int venueId) {
        return DatabaseHelper.getInstance(context.getContext()).getVenueTracker(venueId);
    }
}

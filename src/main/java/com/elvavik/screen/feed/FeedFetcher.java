/*
 * Loads the activity feed for a cache-backed fetcher keyed by an integer request type. Cached
 * reads build Data from the feed groups stored in the database plus a has-more flag kept in
 * preferences. Network calls pick a paging cursor by request type and pass the listener only an
 * outcome code, never a payload. shouldCallGetNewData decides whether the network is used at all,
 * and the watched URIs tie the fetcher to the two feed tables and a feed time URI.
 */
package com.elvavik.screen.feed;

import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.CacheFetcher;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.model.GetMyActivityFeedResponse;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import com.trello.navi2.NaviComponent;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.ErrorReporter;
import unnamed.FetcherContext;
import unnamed.ListUtils;
import unnamed.Log2;
import unnamed.TimeConstants;

public class FeedFetcher extends CacheFetcher<Integer, FeedFetcher.Data> {

    /**
     * Snapshot handed to observers: the stored groups and whether older items can still be paged
     * in. FeedFragment's load-more check reads the flag.
     */
    public class Data {
        private List<ActivityFeedGroup> mGroups;
        private boolean mHasMore;

        public Data(List<ActivityFeedGroup> groups, boolean hasMore) {
            mGroups = groups;
            mHasMore = hasMore;
        }

        public List<ActivityFeedGroup> getGroups() {
            return mGroups;
        }

        public boolean getHasMore() {
            return mHasMore;
        }
    }

    private static final String TAG = "FeedFetcher";

    public FeedFetcher(FetcherContext fetcherContext, NaviComponent fetcherHost) {
        super(fetcherContext, fetcherHost);
    }

    @Override
    public Data getCachedData(FetcherContext fetcherContext, Object params) throws Exception {
        Log2.logWarning(TAG, "getting cached data", params);

        ArrayList<ActivityFeedGroup> groups = DatabaseHelper.getInstance(fetcherContext.getContext()).getActivityFeedItems();

        // The has-more flag comes from preferences, not from the database rows read just above.
        return new Data(groups, AppPreferences.peekInstance().getMediaStore().hasMoreFeedItems());
    }

    @Override
    public List<Uri> getUrisToWatchForChanges() {
        return Arrays.asList(
                Tables.ActivityFeedGroups.CONTENT_URI,
                Tables.ActivityFeedItems.CONTENT_URI,
                TimeConstants.ACTIVITY_FEED_URI
        );
    }

    @Override
    public boolean isEmptyResponse(Fetcher.Update<Data> data) {
        // Counts as empty when there is no Data, its group list is null, or the list has no
        // elements.
        return data.response() == null ||
                data.response().getGroups() == null ||
                data.response().getGroups().isEmpty();
    }

    @Override
    public void getNewData(FetcherContext fetcherContext, Integer request, Bundle additionalParams, Fetcher.OnResponseListener<Data> responseListener) {

        // At most one cursor is set per type: load more sends the stored before cursor, update
        // sends the stored after cursor, and refresh sends neither.
        String before = null;
        String after = null;

        switch (request) {
            case 0:
                Log2.logTrace(TAG, "ApiCallType = LOAD_MORE");
                before = AppPreferences.peekInstance().getMediaStore().getFeedBeforeCursor();
                break;
            case 1:
                Log2.logTrace(TAG, "ApiCallType = REFRESH");
                break;
            case 2:
                Log2.logTrace(TAG, "ApiCallType = UPDATE");
                after = AppPreferences.peekInstance().getMediaStore().getFeedAfterCursor();
                break;
            default:
                // Unknown types are reported and the listener is never called, so the caller gets
                // no response for them.
                ErrorReporter.report("CommentFetcher: ApiCallType is not recognized");
                return;
        }

        final int apiCallType = request;

        BitApiClient.fromContext(fetcherContext.getContext()).getActivities(before, after, request, new ApiCallback<GetMyActivityFeedResponse>() {
            @Override
            public void onSuccess(Call<GetMyActivityFeedResponse> call, Response<GetMyActivityFeedResponse> response) {
                // 0 = successful, 3 = nothing new returned
                if(apiCallType == 0 || ListUtils.isNotNullOrEmpty(response.body().getGroups())) {
                    // A load more counts as success even when the page is empty, while an empty
                    // refresh or update maps to 3. No body is forwarded, so the only Data this
                    // class builds is the database read in getCachedData.
                    responseListener.onResponse(0, null, null, additionalParams);
                }else{
                    responseListener.onResponse(3, null, null, additionalParams);
                }

            }

            @Override
            public void onError(Call<GetMyActivityFeedResponse> call, ApiError error) {
                // 1 = failed
                responseListener.onResponse(1, error.getThrowable(), null, additionalParams);
            }
        });
    }

    @Override
    public GetNewDataResponse shouldCallGetNewData(Integer request) {
        // Load more and refresh always go to the network. An update does so only once the stored
        // next-update time has passed: with a next time of 5000 ms and a current time of 4000 ms
        // the result is IF_EMPTY_CACHE, so the network is used only when the cache is empty.
        if (request == 0 || request == 1) {
            return GetNewDataResponse.TRUE;
        }

        return AppPreferences.peekInstance().getMediaStore().getFeedNextUpdateTime() < System.currentTimeMillis() ? GetNewDataResponse.TRUE :
                GetNewDataResponse.IF_EMPTY_CACHE;
    }
}

/*
 * Loads one user's activity feed, answering reads from the local database and new requests from
 * the API, both keyed on the user id given at construction. getCachedData pairs the stored
 * activity groups with the stored pagination. getNewData maps the request's call type to
 * before/after cursors and calls the API. On success it writes only the returned pagination back
 * through UserFeedPagination, then reports a status code with no data to the listener.
 */
package com.elvavik.screen.user;

import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.CacheFetcher;
import com.elvavik.library.core.model.FeedPagination;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.model.GetUsersActivityResponse;
import com.elvavik.library.core.model.UserFeedPagination;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.ErrorReporter;
import com.trello.navi2.NaviComponent;
import unnamed.FeedPageRequest;
import unnamed.FetcherContext;
import unnamed.ListUtils;
import unnamed.Log2;

/**
 * Fetches the feed data for a user.
 */
public class UserFeedFetcher extends CacheFetcher<FeedPageRequest, UserFeedFetcher.Data> {
    private static final String TAG = "UserFeedFetcher";

    /**
     * Snapshot handed out by getCachedData: the feed groups plus the pagination that says whether
     * older pages exist. As a non-static inner class, each instance is tied to an enclosing
     * fetcher.
     */
    public class Data {
        private List<ActivityFeedGroup> mGroups;
        private UserFeedPagination mPagination;

        public Data(List<ActivityFeedGroup> groups, UserFeedPagination pagination) {
            mGroups = groups;
            mPagination = pagination;
        }

        public List<ActivityFeedGroup> getGroups() {
            return mGroups;
        }

        public UserFeedPagination getPagination() {
            return mPagination;
        }
    }

    private int mUserId;

    public UserFeedFetcher(int userId, FetcherContext context, NaviComponent eventBus) {
        super(context, eventBus);
        mUserId = userId;
    }

    @Override
    public Data getCachedData(FetcherContext context, Object request) throws Exception {
        Log2.logWarning(TAG, "getting cached data", request);
        List<ActivityFeedGroup> activityFeedGroups = DatabaseHelper.getInstance(context.getContext()).getUserActivities(mUserId);
        UserFeedPagination myFeedPagination = DatabaseHelper.getInstance(context.getContext()).getUserFeedPagination(mUserId);

        Log2.logWarning(TAG, "list:", activityFeedGroups, "pagination:", myFeedPagination);
        // A missing pagination yields null even when groups were found, so every Data built here
        // carries a non-null pagination, which callers dereference for getHasMore.
        if(myFeedPagination == null) {
            return null;
        }
        return new Data(activityFeedGroups, myFeedPagination);
    }

    @Override
    public void getNewData(FetcherContext bitContext, FeedPageRequest request, Bundle bundle, Fetcher.OnResponseListener<Data> responseListener) {
        // Refresh leaves both cursors null, load more sets only beforeId, and update sets only
        // afterId, so at most one cursor is ever sent to the API.
        String beforeId = null;
        String afterId = null; 
        // call types: 0 = load more, 1 = refresh, 2 = update
        switch (request.getCallType()) {
            case 0:
                Log2.logTrace(TAG, "ApiCallType = LOAD_MORE");
                beforeId = request.getBeforeId();
                break;
            case 1:
                Log2.logTrace(TAG, "ApiCallType = REFRESH");
                break;
            case 2:
                Log2.logTrace(TAG, "ApiCallType = UPDATE");
                afterId = request.getAfterId();
                break;
            // Any other call type is reported and the method returns before any API call, so the
            // listener is never called for that request.
            default:
                ErrorReporter.report("CommentFetcher: ApiCallType is not recognized");
                return;
        }

        BitApiClient.fromContext(bitContext.getContext()).getUserActivity(mUserId, request.getCallType(), beforeId, afterId, new ApiCallback<GetUsersActivityResponse>() {
            @Override
            public void onSuccess(Call<GetUsersActivityResponse> call, Response<GetUsersActivityResponse> response) {
                Log2.logTrace(TAG, "successful comments response", response);

                FeedPagination pagination = response.body().getPagination();
                // Pagination is persisted synchronously before the listener is notified, so it is
                // already stored when onResponse runs.
                UserFeedPagination.fromPagination(mUserId, pagination).handleResponseSync(bitContext.getContext(), Bundle.EMPTY);
                Log2.logWarning(TAG, "onSuccess", response.body());
                // Status 0 is reported for any update call, even with no groups, and for other
                // calls only when groups came back; for example, a load-more that returns an empty
                // list reports 3.
                if (request.getCallType() == 2 || ListUtils.isNotNullOrEmpty(response.body().getGroups())) {
                    responseListener.onResponse(0, null, null, bundle);
                } else {
                    responseListener.onResponse(3, null, null, bundle);
                }
            }

            @Override
            public void onError(Call<GetUsersActivityResponse> call, ApiError error) {
                // Failures pass the error's throwable with status 1 and no data.
                responseListener.onResponse(1, error.getThrowable(), null, bundle);
            }
        });
    }

    @Override
    public List<Uri> getUrisToWatchForChanges() {
        return Arrays.asList(Tables.ActivityFeedGroups.CONTENT_URI);
    }

    @Override
    public boolean isEmptyResponse(Fetcher.Update<Data> update) {
        // Counts as empty when there is no Data, no group list, or an empty list.
        return (update.response() == null
                || update.response().getGroups() == null
                || update.response().getGroups().isEmpty());
    }

    @Override
    public GetNewDataResponse shouldCallGetNewData(FeedPageRequest request) {
        // Every request goes to the network regardless of cache state.
        return GetNewDataResponse.TRUE;
    }

}

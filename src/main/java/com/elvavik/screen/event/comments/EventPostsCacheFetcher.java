/*
 * Loads one event's posts for the comment feed, reading cached groups and pagination from the
 * database and requesting new pages from the API. getNewData turns a FeedPageRequest into an
 * older-than or newer-than bound, stores the returned pagination, and reports back through the
 * response listener. getCachedData reads what is stored for the event. shouldCallGetNewData asks
 * for network data on every request, and the activity feed groups table is the URI given to watch.
 * Data pairs a group list with its pagination and never returns a null list.
 */
package com.elvavik.screen.event.comments;

import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.CacheFetcher;
import com.elvavik.library.core.model.EventActivityFeedResponse;
import com.elvavik.library.core.model.EventFeedPagination;
import com.elvavik.library.core.model.FeedPagination;
import com.elvavik.library.core.model.Fetcher;

import java.util.ArrayList;
import java.util.Collections;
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
import unnamed.Log2;

public class EventPostsCacheFetcher extends CacheFetcher<FeedPageRequest, EventPostsCacheFetcher.Data> {
    private static final String TAG = EventPostsCacheFetcher.class.getSimpleName();

    private int mEventId;


    public EventPostsCacheFetcher(int eventId, FetcherContext context, NaviComponent naviComponent) {
        super(context, naviComponent);
        mEventId = eventId;
    }

    @Override
    public Data getCachedData(FetcherContext context, Object trigger) throws Exception {
        // As the log text says, a non-null trigger means an observer started this read.
        if (trigger != null) {
            Log2.logWarning(TAG, "getting cached data because of observer", trigger);
        }
        // Both reads use mEventId, so each fetcher only sees the stored posts for its own event.
        List<ActivityFeedGroup> activityFeedGroupList = DatabaseHelper.getInstance(context.getContext()).getEventActivityFeedItems(mEventId);
        EventFeedPagination eventFeedPagination = DatabaseHelper.getInstance(context.getContext()).getEventFeedPagination(mEventId);
        return new Data(activityFeedGroupList, eventFeedPagination);
    }

    @Override
    public void getNewData(FetcherContext context, FeedPageRequest request, Bundle params, Fetcher.OnResponseListener<Data> responseListener) {
        String olderThanId = null;
        String newerThanId = null;

        // At most one bound is set. Load-more sends the request's before-id as older-than, update
        // sends its after-id as newer-than, and refresh sends neither.
        switch (request.getCallType()) {
            case 0:

                Log2.logTrace(TAG, "ApiCallType = LOAD_MORE");
                olderThanId = request.getBeforeId();

                break;
            case 1:
                Log2.logTrace(TAG, "ApiCallType = REFRESH");
                break;
            case 2:
                Log2.logTrace(TAG, "ApiCallType = UPDATE");
                newerThanId = request.getAfterId();

                break;
            default:
                ErrorReporter.report("CommentFetcher: ApiCallType is not recognized");
                // An unknown call type is reported and the method returns without calling the
                // listener, so that fetch gets no response.
                return;
        }

        BitApiClient.fromContext(context.getContext())
                    .getEventActivityFeed(
                            mEventId,
                            olderThanId,
                            newerThanId,
                            request.getCallType(),
                            params,
                            new ApiCallback<EventActivityFeedResponse>() {
                                @Override
                                public void onSuccess(Call<EventActivityFeedResponse> call, Response<EventActivityFeedResponse> response) {
                                    Log2.logTrace(TAG, "successful comments response", response);

                                    // body() is used without a null check, so a success response
                                    // must carry a body.
                                    FeedPagination pagination = response.body().getPagination();
                                    EventFeedPagination eventFeedPagination = EventFeedPagination.fromPagination(mEventId, pagination);
                                    // save pagination for future reference
                                    eventFeedPagination.handleResponseSync(context.getContext(), Bundle.EMPTY);

                                    // Only a refresh with no groups passes data from this
                                    // response. In every other success case the listener gets
                                    // neither data nor an error.
                                    if (request.getCallType() == 1 && (response.body().getGroups() == null || response.body().getGroups().isEmpty())) {
                                        // a refresh that returns no groups is answered with the empty data directly
                                        responseListener.onResponse(1, null, new Data(response.body().getGroups(), eventFeedPagination), params);

                                    } else {
                                        responseListener.onResponse(0, null, null, params);
                                    }
                                }

                                @Override
                                public void onError(Call<EventActivityFeedResponse> call, ApiError apiError) {
                                    // Failures pass the throwable with no data.
                                    responseListener.onResponse(1, apiError.getThrowable(), null, params);
                                }
                            });
    }

    @Override
    public List<Uri> getUrisToWatchForChanges() {
        return Collections.singletonList(Tables.ActivityFeedGroups.CONTENT_URI);
    }

    @Override
    public GetNewDataResponse shouldCallGetNewData(FeedPageRequest request) {
        // Every request goes to the network, whatever the cache holds.
        return GetNewDataResponse.TRUE;
    }

    public class Data {
        private List<ActivityFeedGroup> mGroups;

        private EventFeedPagination mPagination;

        public Data(List<ActivityFeedGroup> groups, EventFeedPagination eventFeedPagination) {
            mGroups = groups;
            mPagination = eventFeedPagination;
        }

        public List<ActivityFeedGroup> getGroups() {
            // Callers can call size() on the result without a null check, as
            // CommentWrapper.onUpdate does.
            return mGroups == null ? new ArrayList<>() : mGroups;
        }

        public EventFeedPagination getPagination() {
            return mPagination;
        }
    }
}

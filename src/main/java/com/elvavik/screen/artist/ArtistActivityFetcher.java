/*
 * Loads one artist's activity feed, serving a cached copy from the local database and fetching
 * pages from the API. getCachedData rebuilds the list from stored groups and the stored pagination
 * row. getNewData picks cursor ids by call type, calls the API, saves the returned pagination
 * synchronously and reports a numeric status to the listener. getUrisToWatchForChanges lists the
 * content URIs whose changes concern this feed.
 */
package com.elvavik.screen.artist;

import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.ApiDatabaseObject;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.ActivityFeedGroupList;
import com.elvavik.library.core.model.ArtistFeedPagination;
import com.elvavik.library.core.model.CacheFetcher;
import com.elvavik.library.core.model.FeedPagination;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.model.GetArtistActivityResponse;

import java.util.ArrayList;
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
import unnamed.TimeConstants;

public class ArtistActivityFetcher extends CacheFetcher<FeedPageRequest, ActivityFeedGroupList> {

    private static final String TAG = ArtistActivityFetcher.class.getSimpleName();

    /**
     * The artist whose feed is read; it is used in the database lookups, the API call, the saved
     * pagination row and the watched artist URI.
     */
    private final int mArtistId;

    public ArtistActivityFetcher(int artistId, FetcherContext fetcherContext, NaviComponent eventBus) {
        super(fetcherContext, eventBus);
        this.mArtistId = artistId;
    }

    @Override
    public ActivityFeedGroupList getCachedData(FetcherContext bitContext, Object object) throws Exception {
        List<ActivityFeedGroup> activityFeedGroups = DatabaseHelper.getInstance(bitContext.getContext()).getArtistActivities(mArtistId);
        ArtistFeedPagination artistFeedPagination = DatabaseHelper.getInstance(bitContext.getContext()).getArtistFeedPagination(mArtistId);
        // With no stored pagination row this returns null even if groups were found. Otherwise the
        // newest id, oldest id and hasMore are copied into a new FeedPagination.
        if (artistFeedPagination != null) {
            Log2.logNotice(TAG, "getCachedData", artistFeedPagination);
            return new ActivityFeedGroupList(activityFeedGroups, new FeedPagination(artistFeedPagination.getNewestGroupId(), artistFeedPagination.getOldestGroupId(), artistFeedPagination.getHasMore()));
        }

        return null;
    }

    @Override
    public void getNewData(final FetcherContext bitContext, final FeedPageRequest request, final Bundle fetchRequestAsBundle, final Fetcher.OnResponseListener<ActivityFeedGroupList> responseListener) {
        String oldestGroupId = null;
        String newestGroupId = null;

        // Type 0 fetches older groups, with beforeId as the oldest cursor. Type 1 refreshes with
        // neither cursor. Types 2 and 3 fetch newer groups, with afterId as the newest cursor. For
        // example, type 0 with beforeId "g10" sends oldest "g10" and newest null.
        switch (request.getCallType()) {
            case 0:
                Log2.logTrace(TAG, "ApiCallType = LOAD_MORE");
                oldestGroupId = request.getBeforeId();
                break;
            case 1:
                Log2.logTrace(TAG, "ApiCallType = REFRESH");
                break;
            case 2:
            case 3:
                Log2.logTrace(TAG, "ApiCallType = UPDATE");
                newestGroupId = request.getAfterId();
                break;
            default:
                // An unknown type is reported and returns before any API call, and the listener is
                // not called for it.
                ErrorReporter.report("CommentFetcher: ApiCallType is not recognized");
                return;
        }

        BitApiClient.fromContext(bitContext.getContext()).getArtistActivities(mArtistId, oldestGroupId, newestGroupId, request.getCallType(), new ApiCallback<GetArtistActivityResponse>() {
            @Override
            public void onSuccess(Call<GetArtistActivityResponse> call, Response<GetArtistActivityResponse> response) {
                // response.body() is dereferenced directly, so a null body would throw here.
                FeedPagination pagination = response.body().getPagination();
                ApiDatabaseObject paginationObject = ArtistFeedPagination.fromPagination(mArtistId, pagination);
                Log2.logNotice(TAG, "successful comments response", pagination);
                // Pagination is saved synchronously before the listener is told, so a read
                // triggered by the response sees the new cursors.
                paginationObject.handleResponseSync(bitContext.getContext(), Bundle.EMPTY);

                Log2.logWarning(TAG, "onSuccess", response.body());

                // Call type 2 always reports success, even without groups
                int apiCallType = request.getCallType();
                // Status 0 is sent for type 2 or a non-empty group list, and 3 otherwise; for
                // example, a type 0 call that returns no groups reports 3.
                if (apiCallType == 2 || ListUtils.isNotNullOrEmpty(response.body().getGroups())) {
                    responseListener.onResponse(0, null, null, fetchRequestAsBundle);
                } else {
                    responseListener.onResponse(3, null, null, fetchRequestAsBundle);
                }
            }

            @Override
            public void onError(Call<GetArtistActivityResponse> call, ApiError error) {
                // API errors are reported as status 1, carrying the error's throwable.
                responseListener.onResponse(1, error.getThrowable(), null, fetchRequestAsBundle);
            }
        });
    }

    @Override
    public GetNewDataResponse shouldCallGetNewData(FeedPageRequest request) {
        // Always TRUE, so every request reaches the network whatever the cache holds.
        return GetNewDataResponse.TRUE;
    }

    @Override
    public List<Uri> getUrisToWatchForChanges() {
        List<Uri> uris = new ArrayList<>();
        // Watches this artist's entry plus the feed, group and comment tables, so a change to any
        // of them is observed. The pagination table too: getCachedData needs its row, which may
        // land after the groups.
        uris.add(Uri.withAppendedPath(TimeConstants.ARTISTS_URI, String.valueOf(mArtistId)));
        uris.add(Tables.ArtistFeeds.CONTENT_URI);
        uris.add(Tables.ActivityFeedGroups.CONTENT_URI);
        uris.add(Tables.Comments.CONTENT_URI);
        uris.add(TimeConstants.ACTIVITY_FEED_URI);
        return uris;
    }

}
